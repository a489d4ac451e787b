/*
 * Stores the screen width and height, read once when the object is built. Both stay 0 when
 * SignVerifier.verify rejects the instance.
 */
package com.fenrilio.helper.scale;

import android.content.Context;

import com.fenrilio.helper.sign.SignVerifier;
import com.fenrilio.helper.util.UtilScreen;

abstract class ScreenSizeBase {

	int screenWidth;

	int screenHeight;

	public ScreenSizeBase(Context context) {
		if (SignVerifier.verify(context, this)) {
			int[] screeSize = UtilScreen.screenSize(context);
			screenWidth = screeSize[0];
			screenHeight = screeSize[1];
		}
	}
}

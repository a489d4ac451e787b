/*
 * Maps a picker's gravity to an enter or exit animation resource.
 */
package com.fenrilio.lbjz.widget.picker;

import android.view.Gravity;

import com.fenrilio.lbjz.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Only Gravity.BOTTOM maps to a resource, with isInAnim choosing slide-in over slide-out; any
     * other gravity returns INVALID (-1).
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnim ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }

}

/*
 * Holds the app's custom push-message permission name as a constant, so code can refer to it.
 */
package com.fenrilio.lbjz;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE = "com.fenrilio.lbjz.permission.JPUSH_MESSAGE";
	}
}

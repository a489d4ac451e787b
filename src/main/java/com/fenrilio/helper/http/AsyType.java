package com.fenrilio.helper.http;

/**
 * 相关类型总类<br>
 */
@SuppressWarnings("unused")
public class AsyType {
	private AsyType() {
	}

	/**
	 * Standard HTTP Cache-Control directive names.
	 */
	public static final String MAX_AGE = "max-age";
	public static final String MAX_STALE = "max-stale";
	public static final String ONLY_IF_CACHED = "only-if-cached";
	public static final String NO_CACHE = "no-cache";

}

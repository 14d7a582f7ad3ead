// A plain stand-in for the ads library's banner size: the one size the activity asks for.
package com.google.ads;

public final class AdSize {

	/**
	 * This size has no width or height, unlike the library's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

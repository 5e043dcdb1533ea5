/*
 * Pairs a file path string with a selection flag that starts false.
 */
package com.evnonex.makeslideshow;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSelected = false;
}

/*
 * Groups app-wide constants: ad unit identifiers and folder paths on external storage.
 */
package com.evnonex.makeslideshow;

import android.os.Environment;

public class Constants {
	public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
	public static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String ADMOB_AD_UNIT_ID_DIALOG = "ca-app-pub-0000000000000000/0000000001";

	/**
	 * These paths are built once, when the class initializes, from the external storage root. Only
	 * videoFolder ends with a separator, so callers appending names to the temp folders must add
	 * one.
	 */
	public static final String videoFolder = Environment.getExternalStorageDirectory() + "/"+"makeslideshow"+"/";
	public static final String tempFolder = Environment.getExternalStorageDirectory() + "/" + "makeslideshow/tempV";
	public static final String tempFolderSlide = Environment.getExternalStorageDirectory() + "/"+"makeslideshow/tempSlide";


}

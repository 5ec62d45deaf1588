package com.ixvodor.myblackboardeasywriting;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Shared state lives in static fields, so it lasts only while the process runs.
 */
public class AppHelper extends Application {

    public static Bitmap final_bitmap = null;
    /**
     * Name of the file that final_bitmap was saved as, in Pictures/MyBlackboard.
     */
    public static String final_image_name = null;
    public static boolean zoom_mode = false;
    public static boolean chalk =true;
    public static boolean sound = true;
}

/*
 * Reports whether a click comes within 200 ms of the previous call, using one static timestamp
 * shared by every caller.
 */
package com.frank.ffmpeg.util.click;

public class NoFastClickUtils {
    private static long lastClickTime;
    private static final int spaceTime = 200;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast;
        if (currentTime - lastClickTime > spaceTime) {
            isFast = false;
        } else {
            isFast = true;
        }
        // Updated on fast clicks too, so taps kept under 200 ms apart all stay fast.
        lastClickTime = currentTime;
        return isFast;
    }
    
}

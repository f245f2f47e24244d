// Stand-in for the ad SDK's switches: ads are off, as no ad network is part of this build.
package com.frank.ffmpeg.ad;

public class AdConfig {
    public static boolean adEnabled = false;
    public static boolean adSuppressed = false;
}

// Stand-in for the ad SDK's manager: reports whether ads are on.
package com.frank.ffmpeg.ad;

public class AdSdkManager {
    public static boolean isAdEnabled() {
        return AdConfig.adEnabled;
    }
}

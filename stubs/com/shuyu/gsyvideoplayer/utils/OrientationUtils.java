// Stand-in for GSYVideoPlayer's rotation helper (not served): the plain player view does not rotate.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
    }
}

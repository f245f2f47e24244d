/*
 * Callback that reports a new progress value together with its item's index.
 */
package com.frank.ffmpeg.listener;

public interface OnSeeBarListener {
    void onProgress(int index, int progress);
}

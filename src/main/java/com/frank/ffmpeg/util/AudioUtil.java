/*
 * Reads an audio file's duration by preparing a temporary MediaPlayer on it.
 */
package com.frank.ffmpeg.util;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioUtil {

    /**
     * 音频时长，单位毫秒；读不出时为 0
     */
    public static int getDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            // release runs on both success and failure and frees the player's native resources
            // either way.
            player.release();
        }
    }
}

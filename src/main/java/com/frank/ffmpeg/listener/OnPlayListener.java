/*
 * Callback handed the AudioEntityVo that was chosen for playback.
 */
package com.frank.ffmpeg.listener;

import com.frank.ffmpeg.model.AudioEntityVo;

public interface OnPlayListener {
    void play(AudioEntityVo audioEntityVo);
}

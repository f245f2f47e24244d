/*
 * Callback handed the AudioEntityVo whose delete action was chosen.
 */
package com.frank.ffmpeg.listener;

import com.frank.ffmpeg.model.AudioEntityVo;

public interface OnItemDelClickListener {
    void delete(AudioEntityVo audioEntityVo);
}

// Stand-in for the media picker library's request (not served): what to pick and how many.
package com.doris.media.picker.model;

import com.frank.ffmpeg.picker.PickerMediaActivity;

public class MediaPickerParameter {

    private int type = PickerMediaActivity.typePicture;
    private int max = 1;

    public MediaPickerParameter video() {
        type = PickerMediaActivity.typeVideo;
        return this;
    }

    public MediaPickerParameter audio() {
        type = PickerMediaActivity.typeAudio;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    /**
     * Columns of the picker's grid; the picker screen of this app lays out its own.
     */
    public MediaPickerParameter spanCount(int spanCount) {
        return this;
    }

    /**
     * Light status bar on the picker screen; the picker screen of this app keeps its theme.
     */
    public MediaPickerParameter isLight(boolean isLight) {
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }
}

// Stand-in for the media picker library's result (not served).
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerResult {

    private final List<MediaModel> data;

    public MediaPickerResult(List<MediaModel> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public boolean isPicker() {
        return !data.isEmpty();
    }

    public String getFirstPath() {
        return data.get(0).getPath();
    }

    public List<MediaModel> getData() {
        return data;
    }
}

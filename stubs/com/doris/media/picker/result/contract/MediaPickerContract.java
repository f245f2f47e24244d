// Stand-in for the media picker library's launch contract (not served): opens the app's picker
// screen with its extras and reads back what was picked.
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.frank.ffmpeg.picker.PickerMediaActivity;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return new Intent(context, PickerMediaActivity.class)
                .putExtra("type", input.getType())
                .putExtra("min", 1)
                .putExtra("max", input.getMax());
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new MediaPickerResult(null);
        }
        return new MediaPickerResult(intent.getParcelableArrayListExtra("pickerMedia"));
    }
}

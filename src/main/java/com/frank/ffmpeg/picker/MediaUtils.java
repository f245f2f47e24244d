/*
 * Reads the file paths of the device's images, audio or videos from the MediaStore on a new thread
 * and hands the list to the callback on the main thread. Each public loader chooses the content
 * URI and a flag. The flag selects the columns and is stored in every MediaModel.
 */
package com.frank.ffmpeg.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.doris.media.picker.model.MediaModel;
import com.frank.ffmpeg.util.StringUtils;

import java.util.ArrayList;

/**
 * 在工作线程读取媒体库，在主线程回调，最新的在前
 */
public class MediaUtils {

    public interface Callback {
        void onLoaded(ArrayList<MediaModel> models);
    }

    public static void loadPictures(Context context, Callback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, callback);
    }

    public static void loadAudios(Context context, Callback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, callback);
    }

    public static void loadVideos(Context context, Callback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, callback);
    }

    /**
     * @param flag 0 图片，1 音频，2 视频
     */
    private static void load(Context context, Uri uri, int flag, Callback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> models = new ArrayList<>();
            // Images need only the path. Audio and video also read DURATION, so column 1 exists
            // only when flag is not 0.
            String[] projection = flag == 0 ? new String[]{MediaStore.MediaColumns.DATA}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.DURATION};
            // Try-with-resources closes the cursor. If query returns null, the loop never runs and
            // the list stays empty.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    // MediaStore durations are in milliseconds, so dividing by 1000 gives whole
                    // seconds; for example, 125400 ms becomes 125.
                    String duration = flag == 0 ? "" : StringUtils.getShowTimeByDuration((int) (cursor.getLong(1) / 1000));
                    models.add(new MediaModel(cursor.getString(0), flag, duration));
                }
            }
            // The callback runs on the main thread even when the list is empty.
            mainHandler.post(() -> callback.onLoaded(models));
        }).start();
    }
}

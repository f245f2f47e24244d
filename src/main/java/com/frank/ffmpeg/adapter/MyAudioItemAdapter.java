/*
 * Inflates my_audio_item_ui rows for AudioEntityVo items, but convert binds nothing, so rows show
 * only what the layout itself holds.
 */
package com.frank.ffmpeg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.lucky.audioedit.R;

public class MyAudioItemAdapter extends BaseQuickAdapter<AudioEntityVo, BaseViewHolder> {
    public MyAudioItemAdapter() {
        super(R.layout.my_audio_item_ui);
    }

    /**
     * Recycled rows keep whatever views they had before.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AudioEntityVo item) {

    }

}

/*
 * Binds each AudioEntityVo to a concat-list row showing its name and duration, and passes the
 * row's item to the listener set through setOnItemDelClickListener when the row's delete icon is
 * tapped.
 */
package com.frank.ffmpeg.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.listener.OnItemDelClickListener;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.lucky.audioedit.R;

public class AudioConcatItemAdapter extends BaseQuickAdapter<AudioEntityVo, BaseViewHolder> {

    private OnItemDelClickListener deleteListener;

    public AudioConcatItemAdapter() {
        super(R.layout.audio_concat_item_ui);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioEntityVo item) {

        helper.setText(R.id.tvAudioName, item.getName());
        helper.setText(R.id.tvEndTime, item.getAudioTime());
        helper.getView(R.id.ivDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, not when the row is bound, so a
                // listener set after binding still gets taps; with none set, taps are ignored.
                if (deleteListener != null) {
                    deleteListener.delete(item);
                }
            }
        });
    }

    public void setOnItemDelClickListener(OnItemDelClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}

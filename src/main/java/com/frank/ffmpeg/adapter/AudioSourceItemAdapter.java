/*
 * Binds audio entries to rows that show name, duration and formatted size, with icon images that
 * follow each item's selected and playing flags. Taps on the play icon, the name text or the icon
 * image all reach the play listener with that row's item, because the latter two perform a click
 * on the play icon. setSelectType only stores the value, so rows already on screen keep their
 * icons until they are bound again.
 */
package com.frank.ffmpeg.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.listener.OnPlayListener;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.FileUtil;
import com.lucky.audioedit.R;

/**
 * Rows show name, duration and formatted size; selectType of -1 means not in selection mode.
 */
public class AudioSourceItemAdapter extends BaseQuickAdapter<AudioEntityVo, BaseViewHolder> {

    private OnPlayListener playListener;
    private int selectType = -1;

    public AudioSourceItemAdapter() {
        super(R.layout.my_audio_item_ui);
    }

    /**
     * With no listener set, the tap is dropped.
     */
    private void onPlayClick(AudioEntityVo musicAudio, View view) {
        if (null != playListener) {
            playListener.play(musicAudio);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioEntityVo item) {
        helper.setText(R.id.tvAudioName, item.getName());
        helper.setText(R.id.tvTime, item.getAudioTime());
        helper.setText(R.id.tvSize, FileUtil.formatFileSize(item.getFileSize()));
        // The more icon and the select icon are mutually exclusive: more shows only when
        // selectType is -1, select only otherwise.
        helper.setVisible(R.id.ivMore, -1 == selectType);
        helper.setVisible(R.id.ivSelect, -1 != selectType);
        // Both icons are set in every branch because recycled holders still show the images of the
        // item they last held.
        if (item.isSelected()) {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.selected_icon);
        } else {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.unselect_icon);
        }
        if (item.isPlaying()) {
            helper.setBackgroundResource(R.id.ivPlay, R.mipmap.pause);
        } else {
            helper.setBackgroundResource(R.id.ivPlay, R.mipmap.play);
        }

        helper.getView(R.id.ivPlay).setOnClickListener(view -> {
            onPlayClick(item, view);
        });

        // Routing through performClick keeps one path to onPlayClick, so a change to the play
        // handler also covers name and icon taps.
        helper.getView(R.id.tvAudioName).setOnClickListener(view -> {
            helper.getView(R.id.ivPlay).performClick();
        });

        helper.getView(R.id.ivIcon).setOnClickListener(view -> {
            helper.getView(R.id.ivPlay).performClick();
        });
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.playListener = onPlayListener;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }
}

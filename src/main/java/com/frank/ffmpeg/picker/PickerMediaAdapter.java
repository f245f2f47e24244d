/*
 * Shows media items in a picker grid and tracks which ones the user has checked. convert draws an
 * audio icon or a loaded thumbnail, the check state and a duration label. Taps go to onItemClick,
 * which toggles the item in the checked list, refuses with a dialog once the cap is reached, and
 * then rebinds that one row.
 */
package com.frank.ffmpeg.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.doris.media.picker.model.MediaModel;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    /**
     * Checked items in tap order, matched by MediaModel equality through contains and remove.
     * getCheckModels hands out this same list, not a copy.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();

    private final int maxCheckSize;

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckCount) {
        super(R.layout.item_picker_media, data);
        // The adapter handles its own taps, so every item click runs the selection logic in
        // onItemClick.
        this.setOnItemClickListener(this);
        this.maxCheckSize = maxCheckCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel model) {
        QMUIRadiusImageView2 qiv2 = helper.getView(R.id.qiv2_item);
        // flag 1: audio, no thumbnail to load
        if (model.getFlag() == 1) {
            qiv2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv2.setImageResource(R.drawable.icon_audio);
        } else {
            qiv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(model.getPath())
                    .into(qiv2);
        }

        RadioButton radioButton = helper.getView(R.id.rb_item);
        radioButton.clearFocus();
        // The check is recomputed from checkModels on every bind, so recycled views never keep a
        // stale check.
        radioButton.setChecked(checkModels.contains(model));

        TextView tvDuration = helper.getView(R.id.tv_item);
        // flag 0: image, no duration shown
        if (model.getFlag() == 0) {
            tvDuration.setVisibility(View.GONE);
        } else {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(model.getDuration());
        }
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        if (checkModels.contains(model)) {
            checkModels.remove(model);
        } else {
            // With a cap of 3 and three items already checked, a tap on a fourth item lands here.
            // Unchecking still works because removal is handled above. A cap of zero blocks every
            // selection.
            if (checkModels.size() >= maxCheckSize) {
                // 已达到指定数量，不能选择
                String typeStr = model.getFlag() == 0
                        ? "张图片"
                        : model.getFlag() == 1 ? "个音频" : "个视频";
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                builder.setMessage("最多" + maxCheckSize + typeStr + "！");
                builder.addAction("确定", (dialog, index) -> dialog.dismiss());
                builder.show();
                return;
            } else {
                checkModels.add(model);
            }
        }
        // A refused tap has already returned, so only a real change redraws the tapped row.
        notifyItemChanged(position);
    }
}

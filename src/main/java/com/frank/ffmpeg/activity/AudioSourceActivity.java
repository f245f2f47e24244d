/*
 * Shows the audio entries stored with LitePal as one list, keeping only those whose type matches
 * the sourceType extra (default 0) and sorting them newest id first. The list can be used to
 * browse, to pick one item or to pick several. init() reads the launch extras to fix the mode and
 * wires the adapter's click and play callbacks to onItemClick and onPlay. In browse mode a tap
 * opens a share/rename/delete dialog, and every change reloads the list from the database. One
 * MediaPlayer and the playingAudio reference are shared by onPlay, startAudio, stopAudio,
 * onCompletion and onStop, so only one player exists at a time. Files chosen in the media picker
 * are copied into the app's audio folder, saved as new entries and added to the top of the list.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.frank.ffmpeg.App;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.adapter.AudioSourceItemAdapter;
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.AudioUtil;
import com.frank.ffmpeg.util.FileUtil;
import com.frank.ffmpeg.util.StringUtils;
import com.google.gson.Gson;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 音频素材库
 * 浏览模式和选择模式
 */
@SuppressLint("All")
public class AudioSourceActivity extends AdActivity {
    /**
     * Intent extra keys read in init() and written by the static starters; a missing key leaves
     * selectType at -1 and sourceType at 0.
     */
    private static final String ARG_FILE_SELECT_TYPE = "selectType";
    private static final String ARG_SOURCE_TYPE = "sourceType";

    /**
     * These view fields are assigned by AudioSourceActivity_ViewBinding, which finds each view in
     * the layout by id.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Its items are the same AudioEntityVo objects whose selected and playing flags the handlers
     * flip before calling notifyDataSetChanged.
     */
    private AudioSourceItemAdapter adapter;
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;  // 音频选择器
    private MediaPlayer mediaPlayer = null;                         // 音频播放对象
    /**
     * The item last passed to onPlay, kept so its playing flag can be cleared when another item
     * starts or playback completes.
     */
    private AudioEntityVo playingAudio;

    /**
     * This value is also handed to the adapter in init() through setSelectType.
     */
    private int selectType = -1;    // 模式：-1 浏览，0 单选，1 多选
    /**
     * Compared with each entry's type in loadAudioEntityVoList; a value of 1 also hides the add
     * button and makes delete remove the file on disk.
     */
    private int sourceType = 0;     // 素材类型：导入的 或者 转化后的音频

    /**
     * item触发函数
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The lambda's adapter parameter shadows the field, so this.adapter is used to fetch the
        // tapped item.
        AudioEntityVo audioEntityVo = this.adapter.getItem(position);
        if (selectType == 0) {  // 单选
            Intent returnIntent = new Intent();
            returnIntent.putExtra("filePath", audioEntityVo.getFilePath());
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (-1 == selectType) {
            itemMore(audioEntityVo);
        } else {
            // Multi-select toggles the flag that confirm() later collects, then redraws the whole
            // list.
            audioEntityVo.setSelected(!audioEntityVo.isSelected());
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * item播放或暂停函数
     */
    private void onPlay(AudioEntityVo audioEntityVo) {
        // Clearing the previous item's flag first keeps only one row marked as playing; when the
        // same id is tapped again this is skipped, so the toggle below reads its current state.
        if (playingAudio != null && playingAudio.getId() != audioEntityVo.getId()) {
            playingAudio.setPlaying(false);
        }

        playingAudio = audioEntityVo;

        // A playing item stops and any other item starts; if the file cannot be opened, startAudio
        // sets the flag back to false and the redraw below shows the item stopped.
        if (audioEntityVo.isPlaying()) {
            audioEntityVo.setPlaying(false);
            stopAudio();
        } else {
            audioEntityVo.setPlaying(true);
            startAudio(audioEntityVo);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Picker 返回音频数据回调函数
     */
    private void onPick(MediaPickerResult result) {
        // A cancelled picker changes nothing.
        if (result.isPicker()) {
            List<AudioEntityVo> audioEntityVoList = new ArrayList<>();

            for (MediaModel model : result.getData()) {
                String filePath = model.getPath();

                String fileSuffix = FileUtil.getFileSuffix(filePath);
                // The copy is named by the current time in milliseconds followed by whatever
                // FileUtil.getFileSuffix returns for the source path.
                String audioSavePath = App.getInstance().getAudioPath() + System.currentTimeMillis() + fileSuffix;
                FileUtil.copyFile(filePath, audioSavePath);

                AudioEntityVo audioEntityVo = new AudioEntityVo();
                audioEntityVo.setFilePath(audioSavePath);
                // Duration, name and size are read from the source file rather than the copy; the
                // duration is divided by 1000 before it is stored, and the display time is built
                // from that stored value.
                audioEntityVo.setDuration(AudioUtil.getDuration(filePath) / 1000);
                audioEntityVo.setName(filePath.substring(filePath.lastIndexOf("/") + 1));
                audioEntityVo.setAudioTime(StringUtils.getShowTimeByDuration(audioEntityVo.getDuration()));
                audioEntityVo.setFileSize(FileUtil.getFileSize(filePath));
                // save() inserts the row through LitePal, which assigns the id used for sorting,
                // updating and comparing playing items.
                audioEntityVo.save();
                audioEntityVoList.add(audioEntityVo);
            }

            // Inserted at position 0, so the new entries appear above the existing ones without a
            // reload.
            adapter.addData(0, audioEntityVoList);
        }
    }

    /**
     * 播放完成回调函数
     */
    private void onCompletion(MediaPlayer mediaPlayer) {
        // Only the row state is reset here; the finished player stays allocated until startAudio,
        // stopAudio or onStop releases it.
        if (playingAudio != null) {
            playingAudio.setPlaying(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 底部对话框点击回调函数
     */
    private void onDialogClick(AudioEntityVo audioEntityVo, DialogInterface dialog, int which) {
        // which is the index into the items array built in itemMore: 0 shares, 1 renames, and any
        // other value deletes.
        if (which == 0) {
            FileUtil.shareFile(this, audioEntityVo.getFilePath());
        } else if (1 == which) {
            renameAudio(audioEntityVo);
        } else {
            // The database row is always removed, but the file on disk is deleted only when
            // sourceType is 1.
            audioEntityVo.delete();
            if (sourceType == 1) {
                FileUtil.deleteFile(audioEntityVo.getFilePath());
            }
            // The list is rebuilt from the database rather than by removing one row from the
            // adapter.
            loadAudioEntityVoList();
        }
    }

    /**
     * 重命名确定函数
     */
    private void onRenameListener(AudioEntityVo audioEntityVo, EditText editText, String[] nameParts, DialogInterface dialog, int which) {
        // nameParts[1] is the text between the first and second dot of the old name, e.g. "song.mp3"
        // gives "mp3", so the result is "<new text>.mp3".
        audioEntityVo.setName(editText.getText().toString().trim() + "." + nameParts[1]);
        // Writes the changed name to the row with this id; the reload then shows it.
        audioEntityVo.update(audioEntityVo.getId());
        loadAudioEntityVoList();
    }

    /**
     * 重新加载素材列表
     */
    private void loadAudioEntityVoList() {
        // Every row is loaded and then filtered by type in memory.
        List<AudioEntityVo> audioEntityVoList = LitePal.findAll(AudioEntityVo.class);

        if (audioEntityVoList.size() > 0) {
            List<AudioEntityVo> tempList = new ArrayList<>();
            for (AudioEntityVo audioEntityVo : audioEntityVoList) {
                if (sourceType == audioEntityVo.getType()) {
                    tempList.add(audioEntityVo);
                }
            }
            // Sorted by descending id, so ids 3, 7, 5 become 7, 5, 3 and the most recent saves
            // come first.
            Collections.sort(tempList, (p1, p2) -> p2.getId() - p1.getId());
            adapter.setList(tempList);
        } else {
            // When the table has no rows at all, the adapter is given null rather than an empty
            // list.
            adapter.setList(null);
        }
    }

    /**
     * Collects the items toggled in multi-select mode and returns them as a Gson JSON array under
     * filePathList, so the caller receives whole entries and not only paths; with nothing selected
     * the screen stays open and no result is set.
     */
    private void confirm() {
        List<AudioEntityVo> audioEntityVoList = adapter.getData();
        List<AudioEntityVo> result = new ArrayList<>();
        for (AudioEntityVo audioEntityVo : audioEntityVoList) {
            if (audioEntityVo.isSelected()) {
                result.add(audioEntityVo);
            }
        }

        if (result.size() > 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("filePathList", new Gson().toJson(result));
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * 播放音频
     */
    private void startAudio(AudioEntityVo audioEntityVo) {
        // Releasing any earlier player first means a new tap never leaves two players running.
        stopAudio();

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioEntityVo.getFilePath());
            // prepare() is synchronous, so the UI thread waits while the file is opened.
            mediaPlayer.prepare();

            mediaPlayer.seekTo(0);
            mediaPlayer.start();

            // The listener only resets the row flag through onCompletion; it does not release the
            // player.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> onCompletion(mediaPlayer));
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be played leaves no player and no playing item.
            mediaPlayer.release();
            mediaPlayer = null;
            audioEntityVo.setPlaying(false);
        }
    }

    /**
     * 停止播放
     */
    private void stopAudio() {
        // Does nothing when there is no player, so callers need not check first.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 打开选择器函数
     */
    private void openPicker() {
        // Starts from App's picker parameter and limits it to audio, at most 5 files, one per row,
        // in light style; the result arrives in onPick.
        pickerLauncher.launch(App.getInstance().getPickerParameter().spanCount(1).isLight(true).audio().max(5));
    }

    /**
     * 启动器-多选模式
     */
    public static void startMultiPickMode(Activity act) {
        // Selection type 1 shows the confirm button and makes taps toggle items; the caller reads
        // filePathList from the result. All three starters use request code 8888.
        Intent intent = new Intent(act, AudioSourceActivity.class);
        intent.putExtra(ARG_FILE_SELECT_TYPE, 1);
        act.startActivityForResult(intent, 8888);
    }

    /**
     * 启动器-单选模式
     */
    public static void startSinglePickMode(Activity act) {
        // Selection type 0 returns the first tapped item's path as the filePath extra and closes
        // the screen.
        Intent intent = new Intent(act, AudioSourceActivity.class);
        intent.putExtra(ARG_FILE_SELECT_TYPE, 0);
        act.startActivityForResult(intent, 8888);
    }

    /**
     * 底部对话框
     */
    private void itemMore(AudioEntityVo audioEntityVo) {
        // The order of these items defines the which values handled in onDialogClick.
        final String[] items = {"分享", "重命名", "删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, (dialog, which) -> onDialogClick(audioEntityVo, dialog, which));
        builder.show();
    }

    /**
     * 启动器-我的作品
     */
    public static void startMyWorks(Activity act) {
        // Only sourceType is set, so selectType stays -1 (browse) and the list shows type-1
        // entries with no add button.
        Intent intent = new Intent(act, AudioSourceActivity.class);
        intent.putExtra(ARG_SOURCE_TYPE, 1);
        act.startActivityForResult(intent, 8888);
    }

    /**
     * 重命名对话框
     */
    private void renameAudio(AudioEntityVo audioEntityVo) {
        final EditText editText = new EditText(this);
        // The text before the first dot is offered for editing with the cursor at its end; the
        // parts array is passed on to onRenameListener.
        final String[] nameParts = audioEntityVo.getName().split("\\.");
        editText.setText(nameParts[0]);
        editText.setSelection(nameParts[0].length());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("重命名")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog1, which) -> onRenameListener(audioEntityVo, editText, nameParts, dialog1, which))
                .create();
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_source_ui;
    }

    @Override
    protected void init() {
        // Without extras the screen opens in browse mode over type-0 material.
        selectType = getIntent().getIntExtra(ARG_FILE_SELECT_TYPE, -1);
        sourceType = getIntent().getIntExtra(ARG_SOURCE_TYPE, 0);
        if (1 == selectType) {     // 多选模式
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }

        if (1 == sourceType) {
            topBar.setTitle("我的作品");
        } else {
            topBar.setTitle("我的素材");
            // Only the material view, where sourceType is not 1, can import new audio.
            topBar.addRightImageButton(R.mipmap.add, R.id.topbar_right_btn).setOnClickListener(v -> openPicker());
        }

        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());

        // 初始化列表
        adapter = new AudioSourceItemAdapter();
        adapter.setSelectType(selectType);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnPlayListener(audioEntityVo -> onPlay(audioEntityVo));
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, 10, 10));
        list.setAdapter(adapter);
        // Inflated without a parent; its text depends on sourceType.
        TextView emptyView = (TextView) LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        if (1 == sourceType) {
            emptyView.setText("暂无作品");
        } else {
            emptyView.setText("暂无素材");
        }
        adapter.setEmptyView(emptyView);

        loadAudioEntityVoList();

        // The picker result is routed to onPick; the add button above only uses pickerLauncher
        // when it is tapped.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(),
                result -> onPick(result));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player when the screen is no longer visible; the items' playing flags are
        // left unchanged.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick({R.id.btnConfirm})
    public void onViewClick(View view) {
        // Only the confirm button is routed here, by AudioSourceActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.btnConfirm:
                confirm();
                break;
            default:
                break;
        }
    }
}

/*
 * Joins several audio files into one mp3. The user fills a list through the multi-pick screen, and
 * the result arrives in onActivityResult; export needs at least two items. startConcat transcodes
 * each item to a temporary mp3, then joins those files, and passes all the commands to
 * FFmpegHandler, which reports back through the main-looper handler. The exporting flag ties the
 * next MSG_FINISH to that export, and saveConcatResult then stores the output and opens the works
 * list.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.adapter.AudioConcatItemAdapter;
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.AudioUtil;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.frank.ffmpeg.util.FileUtil;
import com.frank.ffmpeg.util.StringUtils;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 音频拼接
 */
@SuppressLint("NonConstantResourceId")
public class AudioConcatActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * List order is join order: items are transcoded and concatenated by their index in the
     * adapter.
     */
    private AudioConcatItemAdapter adapter;
    /**
     * Set by startConcat and read by saveConcatResult on MSG_FINISH, so it names the latest
     * export.
     */
    private String outputPath;

    /**
     * True from startConcat until the next MSG_FINISH; a finish that arrives while it is unset
     * saves nothing.
     */
    private boolean exporting = false;


    /**
     * Returns without work if the handler is missing or fewer than two items are listed.
     * Transcoding every input first gives the concat inputs of one format; three items, for
     * example, give four commands: three transforms, then the concat.
     */
    private void startConcat() {
        if (ffmpegHandler != null && adapter.getData().size() >= 2) {
            exporting = true;
            String fileName = System.currentTimeMillis() + ".mp3";
            outputPath = App.getInstance().getOutputDir() + fileName;

            List<String[]> cmds = new ArrayList<>(); // 前n项是各个音频转码, 最后一项是拼接的指令
            List<String> fileList = new ArrayList<>();
            for (int i = 0; i < adapter.getData().size(); i++) {
                AudioEntityVo audioEntityVo = adapter.getItem(i);

                // Millis plus the index keeps names within one loop distinct even when the clock
                // has not moved, e.g. millis 5000 with index 1 and 2 gives 50001tmp.mp3 and
                // 50002tmp.mp3.
                String tmpOutputPath = App.getInstance().getOutputDir() + System.currentTimeMillis()  + i + "tmp.mp3";
                String[] transform = FFmpegUtil.transformAudio(audioEntityVo.getFilePath(), tmpOutputPath);
                fileList.add(tmpOutputPath);
                cmds.add(transform);
            }

            String[] compose = FFmpegUtil.concatAudio(fileList, outputPath);
            cmds.add(compose);

            // The list places each transform before the concat that reads its temp file.
            ffmpegHandler.executeFFmpegCmds(cmds);

        }
    }

    /**
     * Stores the joined file as a type 1 record; duration is in ms, so it is divided by 1000 for
     * the display text. A missing or empty output is a failure and stores nothing.
     */
    private void saveConcatResult() {
        if (FileUtil.getFileSize(outputPath) == 0) {
            showTip(topBar, "拼接失败，文件类型不支持！");
            return;
        }
        AudioEntityVo source = new AudioEntityVo();
        source.setName(outputPath.substring(outputPath.lastIndexOf("/") + 1));
        source.setDuration(AudioUtil.getDuration(outputPath));
        source.setFileSize(FileUtil.getFileSize(outputPath));
        source.setFilePath(outputPath);
        source.setAudioTime(StringUtils.getShowTimeByDuration(source.getDuration() / 1000));
        source.setType(1);
        source.save();
        AudioSourceActivity.startMyWorks(this);
    }


    private void onBackClick(View view) {
        finish();
    }

    private void onAddClick(View view) {
        AudioSourceActivity.startMultiPickMode(this);
    }

    /**
     * Removes the item whose delete button was clicked.
     */
    private void removeAudioItem(AudioEntityVo audio) {
        adapter.remove(audio);
    }

    /**
     * Bound to the main looper, so FFmpegHandler's begin and finish messages can update the UI
     * here; codes without a case, such as 1002 from the progress timer, are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_BEGIN: // 开始处理
                    showLoading("正在处理...");
                    break;
                case FFmpegHandler.MSG_FINISH: // 处理结束
                    hideLoading();
                    if (exporting) {
                        // Cleared before saving so a second finish cannot store the same export
                        // twice.
                        exporting = false;
                        saveConcatResult();
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the timer's pool thread, so it only posts to the main-thread handler.
     */
    private void onProgressTick() {
        handler.sendEmptyMessage(1002);
    }

    private ScheduledThreadPoolExecutor timer;

    private void startProgressTimer() {
        // Each play click replaces the timer; the last one is shut down when the screen closes.
        if (timer != null) timer.shutdownNow();
        timer = new ScheduledThreadPoolExecutor(2);
        timer.scheduleAtFixedRate(this::onProgressTick,
                0, 100, TimeUnit.MILLISECONDS);
    }


    /**
     * Made in init around the main-thread handler; until then startConcat does nothing.
     */
    private FFmpegHandler ffmpegHandler;

    @Override
    protected void init() {
        topBar.setTitle("音频拼接");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        topBar.addRightTextButton("添加", R.id.topbar_right_btn).setOnClickListener(this::onAddClick);

        ffmpegHandler = new FFmpegHandler(handler);
        adapter = new AudioConcatItemAdapter();
        adapter.setOnItemDelClickListener(this::removeAudioItem);
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.addItemDecoration(
                new GridSpaceItemDecoration(1, 10, 10));
        list.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8888 must match the request code used by AudioSourceActivity.startMultiPickMode.
        if (8888 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // The picker sends its choice as one serialized string under filePathList; it is
                // parsed back into AudioEntityVo objects and added to the list, and a null intent
                // adds nothing.
                String paths = data.getStringExtra("filePathList");
                List<AudioEntityVo> srcFilePaths = StringUtils.parseString2List(paths,AudioEntityVo.class);
                adapter.addData(srcFilePaths);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks and drops pending messages so no dialog or save runs after destroy.
        if (timer != null) timer.shutdownNow();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_concat_ui;
    }

    @OnClick({R.id.ivPlay, R.id.btnExport})
    public void onViewClick(View view) {
        // Export enforces the two-item minimum here and shows a tip; ivPlay only restarts the
        // progress timer.
        if (view.getId() == R.id.btnExport) {
            if (adapter.getData().size() < 2) {
                showTip(topBar, "至少需要添加两个音频哦！");
                return;
            }
            startConcat();
        } else {
            startProgressTimer();
        }
    }

    /**
     * When an ad closes, export starts; startConcat repeats the two-item check itself.
     */
    @Override
    protected void onAdDismissed() {
        startConcat();
    }

}

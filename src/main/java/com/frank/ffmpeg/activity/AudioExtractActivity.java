/*
 * Extracts the audio track of a video into an aac file. init reads the video path, closes the
 * screen if it is empty, and otherwise starts playing the video in the GSY player. The confirm
 * button or a closed ad calls extractAudio, which hands one FFmpeg command to FFmpegHandler. Its
 * finish message reaches the main-looper handler, which saves the result, releases the player and
 * closes the screen.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.AudioUtil;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.frank.ffmpeg.util.FileUtil;
import com.frank.ffmpeg.util.StringUtils;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

/**
 * 音频提取
 */
@SuppressLint("NonConstantResourceId")
public class AudioExtractActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Path of the video from the starting intent; an empty or missing value closes the screen in
     * init.
     */
    private String sourcePath;
    /**
     * Set anew by each extractAudio and read by saveExtractResult on the following finish.
     */
    private String outputPath;

    private FFmpegHandler ffmpegHandler;

    /**
     * Saves the extracted audio as a type 1 record, then releases the player and closes the
     * screen. A missing or empty output is a failure: nothing is saved and the screen stays.
     */
    private void saveExtractResult() {
        if (FileUtil.getFileSize(outputPath) == 0) {
            showTip(topBar, "提取失败，文件类型不支持！");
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
        videoPlayer.release();
        finish();
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_BEGIN: // 开始处理
                    showLoading("正在处理...");
                    break;
                // saveExtractResult checks the output file, so a failed extract is not recorded.
                case FFmpegHandler.MSG_FINISH: // 处理结束
                    saveExtractResult();
                    // Hidden after the save attempt, whether the save succeeded or showed a tip,
                    // so a failure leaves the screen usable.
                    hideLoading();
                    break;

            }
        }
    };

    /**
     * Plays the source at once with its file name as title; the player's fullscreen and back
     * buttons are hidden, leaving the top bar's back button.
     */
    private void setupVideoPlayer() {
        videoPlayer.setUp(sourcePath, true,
                sourcePath.substring(sourcePath.lastIndexOf("/") + 1));
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        OrientationUtils orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_extract_ui;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void init() {
        // Read before the top bar and handler are set up, so an empty path closes the screen
        // without building them.
        sourcePath = getIntent().getStringExtra("filePath");
        if (StringUtils.isEmptyStr(sourcePath)) {
            finish();
            return;
        }
        topBar.setTitle("音频提取");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        ffmpegHandler = new FFmpegHandler(handler);
        setupVideoPlayer();
    }

    /**
     * Callers pass the video path as the filePath extra that init reads.
     */
    public static void start(Context context, String filePath) {
        Intent starter = new Intent(context, AudioExtractActivity.class);
        starter.putExtra("filePath", filePath);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // The field is set to null after release so nothing uses the player after destroy.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @OnClick({R.id.btnConfirm})
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnConfirm) {
            extractAudio();
        }
    }

    @Override
    protected void onAdDismissed() {
        extractAudio();
    }

    private void extractAudio() {
        // Each run names a new file by the current millis, so repeated extracts do not overwrite
        // one another; it needs the ffmpegHandler made in init.
        outputPath = App.getInstance().getOutputDir() + File.separator + System.currentTimeMillis() + ".aac";
        String[] commands = FFmpegUtil.extractAudio(sourcePath, outputPath);
        ffmpegHandler.executeFFmpegCmd(commands);
    }

}

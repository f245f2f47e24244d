/*
 * Cuts a time range out of an audio file. init sets the seek bar's range, in seconds, from the
 * file's duration. Play runs the selection from its start, a one-second tick updates the time
 * label, and reaching the end queues message 7789 to restart it. Export is two FFmpeg runs: the
 * source is first transcoded to an mp3, then cutSelection cuts the chosen range from that file.
 * The cutting flag tells the handler which run a MSG_FINISH belongs to, and outputPath moves from
 * the first result to the second before the record is saved.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.frank.ffmpeg.util.MathExtend;
import com.frank.ffmpeg.util.StringUtils;
import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 音频裁剪
 */
@SuppressLint("NonConstantResourceId")
public class AudioCutActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.tvAudioName)
    TextView tvAudioName;

    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;

    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * True from startPlayback until stopPlayback; the play button toggles on it, and ticks update
     * the label only while it is set.
     */
    private boolean playing = false;
    /**
     * Set on the export click and cleared at the first successful MSG_FINISH; while it is set,
     * MSG_BEGIN shows the loading dialog.
     */
    private boolean cutting = false;

    /**
     * Posts tick 1002 each second while playing; null when stopped.
     */
    private ScheduledThreadPoolExecutor scheduler = null;

    private MediaPlayer mediaPlayer = null;

    /**
     * Holds the transcoded mp3 after the export click, then the cut file once cutSelection
     * replaces it; MSG_FINISH checks whichever is current.
     */
    private String outputPath;

    private String sourcePath = "";

    /**
     * Seek-bar values are whole seconds and the cut takes a start and a length, e.g. start 5 and
     * end 12 cut 7 seconds from second 5. The input is the transcoded file, and the new name
     * reuses its suffix as FileUtil reports it.
     */
    private void cutSelection() {
        int start = seekBar.getSeekStart();
        int end = seekBar.getSeekEnd();
        if (end > start) {
            String inputPath = outputPath;
            String type = FileUtil.getFileSuffix(inputPath);
            outputPath = App.getInstance().getOutputDir() + System.currentTimeMillis() + type;
            String[] commands = FFmpegUtil.cutAudio(inputPath, start, end  - start, outputPath);
            if (ffmpegHandler != null) {
                ffmpegHandler.executeFFmpegCmd(commands);
            }
        } else {
            // No command runs in this case, so no later MSG_FINISH will close the dialog; it is
            // closed here.
            hideLoading();
            showToast("裁剪时长必须大于1秒");
        }
    }

    /**
     * Runs only after the handler has found the cut file non-empty. Duration is in ms, so it is
     * divided by 1000 for the display text; playback is stopped after the works list is opened.
     */
    private void saveCutResult() {

        AudioEntityVo source = new AudioEntityVo();
        source.setName(outputPath.substring(outputPath.lastIndexOf("/") + 1));
        source.setDuration(AudioUtil.getDuration(outputPath));
        source.setFileSize(FileUtil.getFileSize(outputPath));
        source.setFilePath(outputPath);
        source.setAudioTime(StringUtils.getShowTimeByDuration(source.getDuration() / 1000));
        source.setType(1);
        source.save();

        AudioSourceActivity.startMyWorks(this);
        stopPlayback();
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Export is two steps on the same message: the first MSG_FINISH follows the transcode, the second
     * follows the cut.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_BEGIN: // 开始处理
                    if (cutting) {
                        showLoading("正在处理...");
                    }
                    break;
                case FFmpegHandler.MSG_FINISH: // 处理结束
                    // At either step, a missing or empty file at the current outputPath ends the
                    // export with a tip.
                    File file = new File(outputPath);
                    if (!file.exists() || file.length() == 0) {
                        hideLoading();
                        showTip(topBar,"裁剪失败，文件类型不支持！");
                    } else {
                        // cutting is cleared before cutSelection so the next MSG_FINISH saves instead of
                        // cutting again.
                        if (cutting) { // 转码完成，开始裁剪
                            cutting = false;
                            cutSelection();
                        } else {
                            saveCutResult();
                            hideLoading();
                        }
                    }
                    break;
                case 1002: // 播放进度，每秒一次
                    if (playing) {
                        updatePlayTime();
                    }
                    break;
                case 7789: // 播放到选区末尾，重新播放
                    // A replay queued before the user stopped playback finds the player gone and
                    // does nothing.
                    if (mediaPlayer == null) {
                        break;
                    }
                    // The old player and scheduler are dropped before startPlayback makes new
                    // ones, so play resumes at the selection start.
                    mediaPlayer.release();
                    scheduler.shutdownNow();
                    scheduler = null;
                    startPlayback();
                    break;
            }
        }
    };

    /**
     * Runs on a scheduler thread and only posts to the main-thread handler, where the label can
     * change.
     */
    private void onPlayTick() {
        handler.sendEmptyMessage(1002);
    }


    private FFmpegHandler ffmpegHandler;

    @Override
    protected void init() {
        topBar.setTitle("音频裁剪");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        showBannerAd();

        sourcePath = getIntent().getStringExtra("filePath");
        // Without a path the screen closes before the handler is made.
        if (StringUtils.isEmptyStr(sourcePath)) {
            finish();
            return;
        }
        if (sourcePath.contains("/")) {
            tvAudioName.setText(sourcePath.substring(sourcePath.lastIndexOf("/") + 1));
        }
        int duration = AudioUtil.getDuration(sourcePath);
        // Duration is in ms and the bar works in seconds, e.g. 95500 ms sets a high of 95.5.
        seekBar.setProgressHigh(duration / 1000.0);

        ffmpegHandler = new FFmpegHandler(handler);
    }


    public static void start(Context context, String filePath) {
        Intent starter = new Intent(context, AudioCutActivity.class);
        starter.putExtra("filePath", filePath);
        context.startActivity(starter);
    }

    /**
     * seekTo takes ms, so a start of second 5 seeks to 5000.
     */
    private void startPlayback() {
        playing = true;
        scheduler = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(sourcePath);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            // 显示起始时间
            tvPlayTime.setText(StringUtils.getShowTimeByDuration(seekBar.getSeekStart()));
            mediaPlayer.start();
            playing = true;
            scheduler.scheduleAtFixedRate(this::onPlayTick,
                    0, 1000, TimeUnit.MILLISECONDS);

        } catch (IOException e) {
            e.printStackTrace();
            // A player that could not be prepared is released, and the screen shows play again.
            mediaPlayer.release();
            mediaPlayer = null;
            stopPlayback();
        }

    }

    /**
     * Can run when nothing is playing, since each resource is checked for null first; it always
     * restores the play icon.
     */
    private void stopPlayback() {
        playing = false;
        ivPlay.setBackgroundResource(R.mipmap.play);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_cut_ui;
    }

    @OnClick({R.id.ivPlay, R.id.btnExport})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlay:
                if (playing) {
                    stopPlayback();
                } else {
                    ivPlay.setBackgroundResource(R.mipmap.pause);
                    startPlayback();
                }
                break;
            case R.id.btnExport:
                // Export first transcodes the whole source to an mp3 in the output dir; the cut
                // follows when that run finishes.
                cutting = true;
                outputPath = App.getInstance().getOutputDir() + System.currentTimeMillis() + ".mp3";
                String[] transform = FFmpegUtil.transformAudio(sourcePath, outputPath);
                ffmpegHandler.executeFFmpegCmd(transform);
                break;
        }
    }

    /**
     * The position in ms is divided by 1000 through MathExtend.div and rounded to whole seconds,
     * e.g. 4600 ms shows 5, and that value is compared with the selection end in seconds.
     */
    private void updatePlayTime() {
        if (mediaPlayer == null) return;
        int end = seekBar.getSeekEnd();
        double round = mediaPlayer.getCurrentPosition();
        try {
            double time = MathExtend.div(round, 1000.0);
            round = Math.round(time);
            Log.i("FFmpegApplication", "round="+ round+" , max ="+ end);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration((int)round));
            // Ticks keep coming while at the end, so a replay is queued only if none is waiting.
            if (round >= end && !handler.hasMessages(7789)) {
                handler.sendEmptyMessageDelayed(7789, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * After an ad closes, the cut runs on whatever outputPath holds, without the transcode step.
     */
    @Override
    protected void onAdDismissed() {
        cutSelection();
    }
}

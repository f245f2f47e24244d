/*
 * Lets the user preview an audio file passed in the launch intent, convert it with FFmpeg to MP3,
 * M4A, WAV or AAC, and record the result. Playback runs on a MediaPlayer. A scheduled executor
 * posts a message every second to the main-thread handler, which moves the seek bar and stops
 * playback once the position reaches the bar's end. Export builds an output path from the chosen
 * format index and hands an FFmpeg command to FFmpegHandler, whose begin and finish messages
 * arrive on the same handler. On finish, the output is saved as an AudioEntityVo and the works
 * list opens.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class AudioTransformActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvAudioName)
    TextView tvAudioName;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;
    @BindView(R.id.tvMp3)
    TextView tvMp3;
    @BindView(R.id.tvWav)
    TextView tvWav;
    @BindView(R.id.tvM4a)
    TextView tvM4a;
    @BindView(R.id.tvAac)
    TextView tvAac;
    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;
    @BindView(R.id.btnPlay)
    Button btnPlay;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Created in init with the shared handler, so its begin and finish messages are handled by the
     * same switch as the playback ticks.
     */
    private FFmpegHandler ffmpegHandler;
    /**
     * Index into the formats array in exportAudio: 0 is mp3, 1 is m4a, 2 is wav and 3 is aac.
     * Because it starts at 0, an export with no selection yields mp3.
     */
    private int  formatIndex = 0;
    /**
     * Set to true only after the player has started. The progress tick and the play button both
     * read it.
     */
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer = null;
    private String filePath = "";
    /**
     * Recreated on each start. stopPlayback shuts it down and clears it, which also ends the
     * one-second ticks.
     */
    private ScheduledThreadPoolExecutor playbackExecutor = null;
    /**
     * Set by exportAudio and read back by saveResultAndFinish when FFmpeg reports that it is done.
     */
    private String outputPath = "";

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Log.i("FFmpegApplication", "MSG_PROGRESS");
                    // A tick already queued when playback stopped is dropped here.
                    if (isPlaying) {
                        updatePlaybackProgress();
                    }
                    break;
                case FFmpegHandler.MSG_BEGIN:
                    Log.i("FFmpegApplication", "MSG_BEGIN");
                    showLoading("正在处理...");
                    break;
                case FFmpegHandler.MSG_FINISH:
                    Log.i("FFmpegApplication", "MSG_FINISH");
                    // Saving runs before the loading dialog is hidden. When the output is empty,
                    // saving shows a tip and returns early, and the dialog is still hidden
                    // afterwards.
                    saveResultAndFinish();
                    hideLoading();
                    break;
                case 8899:
                    // Posted one second after progress reaches the seek bar's end, so the last
                    // second plays before the stop.
                    stopPlayback();
                    break;
            }
        }
    };

    /**
     * Resets all four format labels to the unselected colours, then highlights the tapped label
     * and stores its index. An id outside the four leaves every label unselected and formatIndex
     * unchanged.
     */
    private void updateFormatSelection(int viewId) {
        tvMp3.setTextColor(getResources().getColor(R.color.mainBgColor));
        tvWav.setTextColor(getResources().getColor(R.color.mainBgColor));
        tvM4a.setTextColor(getResources().getColor(R.color.mainBgColor));
        tvAac.setTextColor(getResources().getColor(R.color.mainBgColor));

        tvMp3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvWav.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvM4a.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvAac.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        switch (viewId) {
            case R.id.tvMp3:
                formatIndex = 0;
                tvMp3.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMp3.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tvM4a:
                formatIndex = 1;
                tvM4a.setTextColor(getResources().getColor(R.color.colorWhite));
                tvM4a.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tvWav:
                formatIndex = 2;
                tvWav.setTextColor(getResources().getColor(R.color.colorWhite));
                tvWav.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tvAac:
                formatIndex = 3;
                tvAac.setTextColor(getResources().getColor(R.color.colorWhite));
                tvAac.setBackgroundResource(R.mipmap.reduce_red);
                break;
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Runs on an executor thread. It only posts message 1002, so the progress work happens on the
     * UI thread.
     */
    private void sendProgressMessage() {
        handler.sendEmptyMessage(1002);
    }

    private void startPlayback() {
        btnPlay.setBackgroundResource(R.mipmap.pause);
        playbackExecutor = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The player must be prepared before seekTo, and seekTo takes milliseconds, so a bar
            // start of 5 seconds seeks to 5000.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration( seekBar.getSeekStart()));
            mediaPlayer.start();
            isPlaying = true;
            // The first tick fires at once (delay 0), and later ticks fire every 1000 ms.
            playbackExecutor.scheduleAtFixedRate(this::sendProgressMessage, 0, 1000, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            e.printStackTrace();
            // A player that could not be prepared is released, and the screen shows play again.
            mediaPlayer.release();
            mediaPlayer = null;
            stopPlayback();
        }
    }

    /**
     * Entry point for other screens. The path travels as the "filePath" extra that init reads
     * back.
     */
    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, AudioTransformActivity.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    /**
     * Resets the state and the UI first, then releases the player and cancels the ticks. Each
     * resource is null-checked, so a call with nothing playing only resets the UI. The failure
     * path, the stop message, saving and onDestroy all call it.
     */
    @SuppressLint("SetTextI18n")
    private void stopPlayback() {
        isPlaying = false;
        btnPlay.setBackgroundResource(R.mipmap.play);
        seekBar.setProgressLow(0.0D);
        tvPlayTime.setText("00:00");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playbackExecutor != null) {
            playbackExecutor.shutdownNow();
            playbackExecutor = null;
        }
    }

    /**
     * The file name is the current time in milliseconds plus the chosen extension. With
     * formatIndex 2 it is the audio path followed by those digits and ".wav". The outcome is
     * reported later as MSG_BEGIN and MSG_FINISH on handler.
     */
    private void exportAudio() {
        String[] formats = new String[]{"mp3", "m4a", "wav", "aac"};
        outputPath = App.getInstance().getAudioPath() + System.currentTimeMillis() + "." + formats[formatIndex];
        String[] cmd = FFmpegUtil.transformAudio(filePath, outputPath);
        ffmpegHandler.executeFFmpegCmd(cmd);
    }

    private void saveResultAndFinish() {
        // A missing or empty output is a failure and saves nothing.
        if (FileUtil.getFileSize(outputPath) == 0) {
            showTip(topBar, "转换失败，文件类型不支持！");
            return;
        }
        AudioEntityVo audioEntityVo = new AudioEntityVo();
        // The name is the text after the last slash of outputPath.
        audioEntityVo.setName(outputPath.substring(outputPath.lastIndexOf("/") + 1));
        audioEntityVo.setDuration(AudioUtil.getDuration(outputPath));
        audioEntityVo.setFileSize(FileUtil.getFileSize(outputPath));
        audioEntityVo.setFilePath(outputPath);
        // AudioUtil gives the duration in milliseconds, which is divided by 1000 for the display
        // string, so 65000 ms is shown as 65 seconds.
        audioEntityVo.setAudioTime(StringUtils.getShowTimeByDuration(audioEntityVo.getDuration() / 1000));
        audioEntityVo.setType(1);
        audioEntityVo.save();

        // Opens the works list, then stops any preview that is still playing.
        AudioSourceActivity.startMyWorks(this);
        stopPlayback();
    }

    /**
     * Converts the player position from milliseconds to whole seconds with rounding, so 4600 ms
     * gives 5. The bar and the label both use seconds. MathExtend.div declares
     * IllegalAccessException, which is only printed here.
     */
    private void updatePlaybackProgress() {
        // Covers ticks that arrive after stopPlayback has released the player.
        if (mediaPlayer == null) return;
        int end = seekBar.getSeekEnd();
        double position = mediaPlayer.getCurrentPosition();
        try {
            double progress =  Math.round(MathExtend.div(position, 1000D));
            seekBar.setProgressLow(progress);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration((int) progress));
            if (progress >= end) {
                handler.sendEmptyMessageDelayed(8899, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_transform_ui;
    }

    @Override
    protected void init() {
        // A missing or empty path closes the screen before any view is set up.
        filePath = getIntent().getStringExtra("filePath");
        if (StringUtils.isEmptyStr(filePath)) {
            finish();
            return;
        }
        // Shows only the file name. A path without a slash leaves the label as it is in the
        // layout.
        if (filePath.contains("/")) {
            tvAudioName.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
        }
        topBar.setTitle("格式转换");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        // The bar is display-only here: its low thumb follows playback, and its high end is the
        // file length in seconds.
        seekBar.setCanTouch(false);
        // The duration is read in milliseconds, so 90000 ms gives a bar end of 90.0 and an end
        // label for 90 seconds.
        seekBar.setProgressHigh(AudioUtil.getDuration(filePath) / 1000D);
        tvEndTime.setText(StringUtils.getShowTimeByDuration(AudioUtil.getDuration(filePath) / 1000));
        ffmpegHandler = new FFmpegHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the executor, then removes pending handler messages so no tick
        // or delayed stop runs after the screen is gone.
        stopPlayback();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Format labels only change the selection, the play button toggles on isPlaying, and export
     * starts the conversion directly.
     */
    @OnClick({R.id.tvMp3, R.id.tvWav, R.id.tvM4a, R.id.tvAac, R.id.btnPlay, R.id.btnExport})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvMp3:
            case R.id.tvWav:
            case R.id.tvM4a:
            case R.id.tvAac:
                updateFormatSelection(view.getId());
                break;
            case R.id.btnPlay:
                if (isPlaying) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.btnExport:
                exportAudio();
                break;
        }
    }

    @Override
    protected void onAdDismissed() {
        exportAudio();
    }
}

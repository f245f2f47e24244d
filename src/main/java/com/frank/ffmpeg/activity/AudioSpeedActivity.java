/*
 * Plays the audio file named by the filePath extra, lets the user choose one of four speeds, and
 * exports a speed-changed MP3 through FFmpeg. The export is then saved as a type-1 entry and the
 * works list is opened. Playback and export both report to the main-thread handler: a
 * ScheduledThreadPoolExecutor posts a tick each second that moves the seek bar and time label, and
 * FFmpegHandler reports the start and end of the export. speedIndex is shared by updateSpeedStyle
 * and exportAudio, while playing, mediaPlayer and executor are set together by startAudio and
 * cleared together by stopAudio. An executor must exist before startAudio runs.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
public class AudioSpeedActivity extends AdActivity {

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
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;
    @BindView(R.id.btnPlay)
    Button btnPlay;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private FFmpegHandler ffmpegHandler;    // ffmpeg处理

    /**
     * Index into the speed table in exportAudio, where 0 to 3 map to 0.5, 0.75, 1.5 and 2.0; it
     * starts at 0, so exporting without tapping a speed uses 0.5.
     */
    private int speedIndex = 0;
    /**
     * True from a successful start until stopAudio runs; progress ticks are ignored while it is
     * false.
     */
    private boolean playing = false;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set in init() from the intent; the screen closes if it is empty.
     */
    private String filePath = "";

    /**
     * Created anew on each play tap and shut down in stopAudio, because an executor that has been
     * shut down accepts no new tasks.
     */
    private ScheduledThreadPoolExecutor executor = null;

    /**
     * 更新速度样式
     */
    private void updateSpeedStyle(int id) {
        // Resets all four options to the unselected look, then highlights the tapped one and
        // records its index; an unknown id leaves all four unselected and speedIndex unchanged.
        tv1.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv2.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv3.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv4.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv4.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        switch (id) {
            case R.id.tv1:
                speedIndex = 0;
                tv1.setTextColor(getResources().getColor(R.color.colorWhite));
                tv1.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv2:
                speedIndex = 1;
                tv2.setTextColor(getResources().getColor(R.color.colorWhite));
                tv2.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv3:
                speedIndex = 2;
                tv3.setTextColor(getResources().getColor(R.color.colorWhite));
                tv3.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv4:
                speedIndex = 3;
                tv4.setTextColor(getResources().getColor(R.color.colorWhite));
                tv4.setBackgroundResource(R.mipmap.reduce_red);
                break;
            default:
                break;
        }
    }

    private void updateProgress() {
        if (mediaPlayer == null) return;

        // The position is rounded to whole seconds before it is compared with the seek end, e.g.
        // 61499 ms becomes 61.
        final int end = seekBar.getSeekEnd();
        double position = mediaPlayer.getCurrentPosition();
        try {
            double second = Math.round(MathExtend.div(position, 1000.0));
            seekBar.setProgressLow(second);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration((int) second));

            if (second >= end) {
                // Once the seek end is reached, a stop is posted as 8899 one second later; each
                // tick that arrives before then posts another one.
                handler.sendEmptyMessageDelayed(8899, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置音频播放源
     */
    private void startAudio() {
        // Needs executor to be non-null; onViewClick creates it just before this call.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();

            // Playback starts from the seek bar's start, converted from seconds to milliseconds: a
            // start of 12 seeks to 12000 ms.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration(seekBar.getSeekStart()));
            mediaPlayer.start();
            // playing is set only after start() succeeds, so ticks are ignored until then.
            playing = true;

            // 每秒刷新一次播放进度
            executor.scheduleAtFixedRate(() -> handler.sendEmptyMessage(1002), 0, 1000, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            e.printStackTrace();
            // A player that could not be prepared is released, and the screen shows play again.
            mediaPlayer.release();
            mediaPlayer = null;
            stopAudio();
        }
    }

    /**
     * 停止播放
     */
    private void stopAudio() {
        // Resets every part of playback state: the flag, play icon, seek bar, time label, player
        // and tick executor. A tick already posted may still arrive, but it is dropped because
        // playing is false.
        playing = false;
        btnPlay.setBackgroundResource(R.mipmap.play);

        seekBar.setProgressLow(0);
        tvPlayTime.setText("00:00");

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * 导出
     */
    private void exportAudio() {
        // The output is named by the current time in milliseconds plus .mp3 in the app's audio
        // folder; exportSuccess reads it from exportPath after FFmpeg finishes.
        exportPath = App.getInstance().getAudioPath() + System.currentTimeMillis() + ".mp3";
        float speedRate = new float[]{0.5F, 0.75F, 1.5F, 2.0F}[speedIndex];
        // FFmpegUtil builds the argument array, and FFmpegHandler runs it and reports back through
        // handler.
        String[] command = FFmpegUtil.changeAudioSpeed(filePath, exportPath, speedRate);
        ffmpegHandler.executeFFmpegCmd(command);
    }

    /**
     * Written by exportAudio before each run and read by exportSuccess.
     */
    private String exportPath = "";

    /**
     * 导出后添加到素材库
     */
    private void exportSuccess() {
        // A missing or empty output is a failure and saves nothing.
        if (FileUtil.getFileSize(exportPath) == 0) {
            showTip(topBar, "变速失败，文件类型不支持！");
            return;
        }
        // 添加到素材库
        AudioEntityVo audioEntityVo = new AudioEntityVo();
        audioEntityVo.setName(exportPath.substring(exportPath.lastIndexOf("/") + 1));
        // The duration is stored exactly as AudioUtil.getDuration returns it and is divided by
        // 1000 only for the display time.
        audioEntityVo.setDuration(AudioUtil.getDuration(exportPath));
        audioEntityVo.setFileSize(FileUtil.getFileSize(exportPath));
        audioEntityVo.setFilePath(exportPath);
        audioEntityVo.setAudioTime(StringUtils.getShowTimeByDuration(audioEntityVo.getDuration() / 1000));
        // Type 1 puts the entry in the list opened by startMyWorks, which filters on sourceType 1.
        audioEntityVo.setType(1);
        audioEntityVo.save();
        // Opening the works list does not finish this screen; playback is stopped afterwards.
        AudioSourceActivity.startMyWorks(this);
        stopAudio();    // 停止播放
    }

    /**
     * The path is required, because init() closes the screen when it is missing or empty.
     */
    public static void start(Context ctx, String filePath) {
        Intent intent = new Intent(ctx, AudioSpeedActivity.class);
        intent.putExtra("filePath", filePath);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_speed_ui;
    }

    @Override
    protected void init() {
        filePath = getIntent().getStringExtra("filePath");
        if (StringUtils.isEmptyStr(filePath)) {
            finish();
            return;
        }

        // A path without a slash leaves the name label as the layout sets it.
        if (filePath.contains("/")) {
            tvAudioName.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
        }

        topBar.setTitle("音频变速");
        topBar.addLeftBackImageButton().setOnClickListener((v) -> finish());

        seekBar.setCanTouch(false);
        // The bar only displays progress; its high end is the file length in seconds, e.g. 95000
        // ms gives 95.0.
        seekBar.setProgressHigh(AudioUtil.getDuration(filePath) / 1000.0);
        // Integer division truncates for the label, so 95900 ms shows as 95 seconds.
        tvEndTime.setText(StringUtils.getShowTimeByDuration(AudioUtil.getDuration(filePath) / 1000));

        // Giving FFmpegHandler the main-looper handler makes its messages arrive on the main
        // thread.
        ffmpegHandler = new FFmpegHandler(handler);
    }

    /**
     * Message codes: MSG_BEGIN shows the loading dialog, MSG_FINISH handles a finished export, 1002 is a
     * once-a-second progress tick, and 8899 stops playback. The same handler is given to
     * FFmpegHandler.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_BEGIN:
                    showLoading("正在处理...");
                    break;
                case FFmpegHandler.MSG_FINISH:
                    // exportSuccess runs before hideLoading; on failure it only shows a tip.
                    exportSuccess();
                    hideLoading();
                    break;
                case 1002:
                    // Ticks that arrive after a stop are ignored because playing is false.
                    if (playing) {
                        updateProgress();
                    }
                    break;
                case 8899:
                    stopAudio();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping playback and clearing queued messages keeps later ticks and delayed stops from
        // running after the screen is destroyed.
        stopAudio();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.btnPlay, R.id.btnExport})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                // The button toggles playback; a new two-thread executor is made for every start
                // because stopAudio shuts the previous one down.
                if (playing) {
                    stopAudio();
                } else {
                    btnPlay.setBackgroundResource(R.mipmap.pause);
                    executor = new ScheduledThreadPoolExecutor(2);
                    startAudio();
                }
                break;
            case R.id.btnExport:
                // Export uses the current speedIndex and runs independently of playback.
                exportAudio();
                break;
            case R.id.tv1:
            case R.id.tv2:
            case R.id.tv3:
            case R.id.tv4:
                updateSpeedStyle(v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAdDismissed() {
        // Closing an ad also starts an export with the current speed.
        exportAudio();
    }
}

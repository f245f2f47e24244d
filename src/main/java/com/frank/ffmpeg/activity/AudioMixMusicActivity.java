/*
 * Mixes a chosen background track under the audio file named in the launching intent, plays the
 * result and saves it as a stored record. On start and on each tab tap, prepareMixAudio either
 * mixes at once with a loop file that already exists, or queues ffmpeg commands that transcode
 * copies of the track and join them into a loop. The finish message for that batch deletes the
 * copies and starts the mix, which writes a new outputFilePath. Playback, progress display and
 * export all read outputFilePath. ffmpeg start and finish messages and the playback timer ticks
 * all come back through uiHandler on the main looper.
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class AudioMixMusicActivity extends AdActivity {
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

    /**
     * Finished loop files, one per tab, chosen by selectedIndex. prepareMixAudio builds them from
     * the matching source tracks, and init deletes them so each visit starts without loops.
     */
    private final String[] bgMusicPaths = new String[]{App.getInstance().getWorkDir() + "wenxinbg.mp3",
            App.getInstance().getWorkDir() + "huankuaibg.mp3",
            App.getInstance().getWorkDir() + "zhenhanbg.mp3",
            App.getInstance().getWorkDir() + "jingsongbg.mp3"};
    /**
     * Transcoded copies waiting to be joined. prepareMixAudio fills the list and cleanupTempFiles
     * empties it once ffmpeg finishes.
     */
    private final List<String> tempFilePaths = new ArrayList<>();
    /**
     * Tells the shared finish message whether it ended a loop build or a mix.
     */
    private boolean mixing = false;
    private int selectedIndex = 0;
    private FFmpegHandler ffmpegHandler;
    private boolean playing = false;
    private MediaPlayer mediaPlayer = null;
    private String sourceFilePath = "";
    /**
     * A new executor is made for each playback and shut down in stopPlayback.
     */
    private ScheduledThreadPoolExecutor playbackExecutor = null;
    /**
     * Gets a new timestamp name before each mix, so every mix writes its own file.
     */
    private String outputFilePath = "";

    // MSG_BEGIN: ffmpeg started, MSG_FINISH: ffmpeg finished, 8899: playback reached the end, 1002: progress tick
    @SuppressLint("HandlerLeak") private final Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FFmpegHandler.MSG_BEGIN:
                    showLoading("正在处理...");
                    break;
                case FFmpegHandler.MSG_FINISH:
                    // The first finish ends the loop build. cleanupTempFiles clears mixing and
                    // starts the mix, so the mix's own finish sees false and only hides the
                    // loading view instead of starting another mix.
                    if (mixing){
                        cleanupTempFiles();
                    }
                    hideLoading();
                    break;
                case 8899:
                    stopPlayback();
                    break;
                case 1002:
                    if (playing){
                        updateProgress();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets all four tabs to the unselected look, then highlights the tapped tab and stores its
     * index. An id other than tv1 to tv4 leaves selectedIndex unchanged.
     */
    private void selectTab(int id){
        tv1.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv2.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv3.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv4.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv4.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        switch (id){
            case R.id.tv1:
                selectedIndex=0;
                tv1.setTextColor(getResources().getColor(R.color.colorWhite));
                tv1.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv2:
                selectedIndex=1;
                tv2.setTextColor(getResources().getColor(R.color.colorWhite));
                tv2.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv3:
                selectedIndex=2;
                tv3.setTextColor(getResources().getColor(R.color.colorWhite));
                tv3.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv4:
                selectedIndex=3;
                tv4.setTextColor(getResources().getColor(R.color.colorWhite));
                tv4.setBackgroundResource(R.mipmap.reduce_red);
                break;
        }
        // This runs on every tap, even on the tab that is already selected; prepareMixAudio
        // mixes with the loop at once if it exists.
        prepareMixAudio();
    }

    private void prepareMixAudio(){
        // Source tracks in the same order as bgMusicPaths, so one selectedIndex picks a matching
        // source and loop pair.
        String[] bgMusicSrcPaths = new String[]{App.getInstance().getWorkDir() + "wenxin.mp3",
                App.getInstance().getWorkDir() + "huankuai.mp3",
                App.getInstance().getWorkDir() + "zhenhan.mp3",
                App.getInstance().getWorkDir() + "jingsong.mp3"};

        // A loop that already exists is reused and mixed again, so outputFilePath follows the
        // chosen track.
        if (new File(bgMusicPaths[selectedIndex]).exists()){
            mixBackgroundMusic();
            return;
        }

        // Set before queueing so that the finish message of this batch goes to cleanupTempFiles.
        mixing=true;
        int sourceDuration = AudioUtil.getDuration(sourceFilePath);
        double bgMusicDuration = AudioUtil.getDuration(bgMusicSrcPaths[selectedIndex]);
        try {
            // transcode several copies of the background track and concatenate them
            double copyCount = Math.round(MathExtend.div(sourceDuration, bgMusicDuration)) + 1L;
            List<String[]> cmdQueue = new ArrayList<>();
            for (int i = 0; i < copyCount; i++){
                // The name is a timestamp with the copy index appended as text, so copies made in
                // the same millisecond still get distinct names.
                String tmp = App.getInstance().getWorkDir() + System.currentTimeMillis()+i+"tmp.mp3";
                String[] cmd = FFmpegUtil.transformAudio(bgMusicSrcPaths[selectedIndex], tmp);
                tempFilePaths.add(tmp);
                cmdQueue.add(cmd);
            }
            // The join is queued last because it reads every temp file, and it writes the loop
            // path that the later exists check and the mix use.
            cmdQueue.add(FFmpegUtil.concatAudio(tempFilePaths, bgMusicPaths[selectedIndex]));
            ffmpegHandler.executeFFmpegCmds(cmdQueue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void cleanupTempFiles(){
        // Cleared first, so that the mix started below does not lead back here when it finishes.
        mixing = false;
        for (String tmp : tempFilePaths){
            FileUtil.deleteFile(tmp);
        }
        tempFilePaths.clear();
        // The mix uses the concatenated loop.
        mixBackgroundMusic();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void init() {
        topBar.setTitle("音乐场景");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        // The key must match the one written by launch.
        sourceFilePath = getIntent().getStringExtra("filePath");
        if (StringUtils.isEmptyStr(sourceFilePath)){
            finish();
            return;
        }
        if (sourceFilePath.contains("/")){
            tvAudioName.setText(sourceFilePath.substring(sourceFilePath.lastIndexOf("/") + 1));
        }
        seekBar.setCanTouch(false);
        // Duration arrives in milliseconds and the seek bar works in seconds: 95500 ms gives a
        // high of 95.5, and the end label uses integer division, giving 95.
        seekBar.setProgressHigh((double) AudioUtil.getDuration(sourceFilePath) /1000);
        tvEndTime.setText(StringUtils.getShowTimeByDuration(AudioUtil.getDuration(sourceFilePath)/1000));

        // The handler must exist before prepareMixAudio, which queues commands on it.
        ffmpegHandler = new FFmpegHandler(uiHandler);
        for (String bgMusicPath : bgMusicPaths) {
            FileUtil.deleteFile(bgMusicPath);
        }
        prepareMixAudio();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_mix_music_ui;
    }

    /**
     * The tab ids rebuild or remix the loop, btnExport saves the record, and btnPlay toggles
     * playback using the playing flag.
     */
    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.btnPlay, R.id.btnExport})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
            case R.id.tv2:
            case R.id.tv3:
            case R.id.tv4:
                selectTab(view.getId());
                break;
            case R.id.btnExport:
                saveAndExport();
                break;
            case R.id.btnPlay:
                if (playing){
                    stopPlayback();
                }else {
                    startPlayback();
                }
                break;
        }
    }

    /**
     * Runs on the executor thread, so it only posts a message and leaves the player and views to
     * the main thread.
     */
    private void postProgressUpdate() {
        uiHandler.sendEmptyMessage(1002);
    }

    private void startPlayback(){
        btnPlay.setBackgroundResource(R.mipmap.pause);
        // Two threads for a single repeating task. The previous executor is replaced, not reused.
        playbackExecutor = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(outputFilePath);
            mediaPlayer.prepare();
            // The seek bar start is in seconds and the player expects milliseconds, so 5 becomes
            // 5000.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration(seekBar.getSeekStart()));
            mediaPlayer.start();
            playing = true;
            // The first tick comes at once, then one each second, each one sending a progress
            // message.
            playbackExecutor.scheduleAtFixedRate(this::postProgressUpdate, 0, 1000, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            e.printStackTrace();
            // A player that could not be prepared is released, and the screen shows play again.
            mediaPlayer.release();
            mediaPlayer = null;
            stopPlayback();
        }
    }

    /**
     * Can be called repeatedly, from the end message, export, the play button and onDestroy,
     * because it nulls the player and executor after freeing them and checks both for null.
     */
    @SuppressLint("SetTextI18n") private void stopPlayback(){
        playing = false;
        btnPlay.setBackgroundResource(R.mipmap.play);
        seekBar.setProgressLow(0);
        tvPlayTime.setText("00:00");
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playbackExecutor != null) {
            playbackExecutor.shutdownNow();
            playbackExecutor = null;
        }
    }

    private void mixBackgroundMusic() {
        // Each mix reads the loop at bgMusicPaths[selectedIndex], so a tab tap changes which loop
        // the new outputFilePath contains.
        outputFilePath = App.getInstance().getWorkDir() + System.currentTimeMillis() + ".mp3";
        ffmpegHandler.executeFFmpegCmd(FFmpegUtil.mixAudio(sourceFilePath, bgMusicPaths[selectedIndex], outputFilePath));
    }

    /**
     * Records the mixed file in storage as type 1, opens the source list, then stops playback.
     * Without a mixed file (the mix failed) nothing is recorded.
     */
    private void saveAndExport(){
        // A zero size is treated as a failed mix, and the method shows a tip and stops there.
        if (FileUtil.getFileSize(outputFilePath) == 0) {
            showTip(topBar, "混音失败，文件类型不支持！");
            return;
        }
        AudioEntityVo model = new AudioEntityVo();
        model.setName(outputFilePath.substring(outputFilePath.lastIndexOf("/")+1));
        model.setDuration(AudioUtil.getDuration(outputFilePath));
        model.setFileSize(FileUtil.getFileSize(outputFilePath));
        model.setFilePath(outputFilePath);
        // The duration is stored in milliseconds, and the shown time uses whole seconds.
        model.setAudioTime(StringUtils.getShowTimeByDuration(model.getDuration()/1000));
        model.setType(1);
        model.save();
        AudioSourceActivity.startMyWorks(this);
        stopPlayback();
    }

    private void updateProgress(){
        if (mediaPlayer == null){
            return;
        }
        // The seek bar end is in whole seconds and is compared with the rounded position below.
        int maxT = seekBar.getSeekEnd();
        long current = mediaPlayer.getCurrentPosition();
        try {
            double progress = MathExtend.div(current, 1000.0);
            // The position is rounded to whole seconds: 2600 ms becomes 2.6 and then 3.
            double sec = Math.round(progress);
            seekBar.setProgressLow(sec);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration((int)sec));
            if (sec>=maxT){
                // The stop is delayed one second so the last second can play. Later ticks may post
                // more stop messages, which stopPlayback tolerates.
                uiHandler.sendEmptyMessageDelayed(8899, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAdDismissed() {
        // Dismissing the ad leads into the same export as the export button.
        saveAndExport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // Drops pending progress, end and ffmpeg messages, so none of them reach views after the
        // activity is destroyed.
        if (null != uiHandler) uiHandler.removeCallbacksAndMessages(null);
    }


    public static void launch(Context context, String filePath) {
        // Passes the path under the same key that init reads, and starts the activity from the
        // given context.
        Intent intent = new Intent(context, AudioMixMusicActivity.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }
}

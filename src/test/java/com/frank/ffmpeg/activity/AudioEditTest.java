/*
 * Drives each editing screen through its own buttons under Robolectric while the app runs the
 * machine's ffmpeg, then checks the saved work with ffprobe and ffmpeg's volumedetect. open starts
 * a screen with its filePath extra. savedWork waits for exactly one record of type 1 and checks
 * that the works list was opened. drag, at and meanVolume let a test choose a range on the seek
 * bar and then hear where the output starts. The failure tests feed in files that ffmpeg cannot
 * decode and expect an error tip and no saved work.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.AppTestCase;
import com.frank.ffmpeg.adapter.AudioConcatItemAdapter;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.lucky.audioedit.R;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The editing screens, each started with its "filePath" extra as the home screen starts it, export
 * through their own buttons with the machine's ffmpeg.
 */
public class AudioEditTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume, so the screen has read its
     * extra and laid out its views before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> screen, File file) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("filePath", file.getPath())).setup().get();
    }

    private static List<AudioEntityVo> works() {
        List<AudioEntityVo> works = new ArrayList<>();
        for (AudioEntityVo vo : LitePal.findAll(AudioEntityVo.class)) {
            // Works are the records of type 1. Imported materials are type 0, so materials added
            // by material() stay out of this count.
            if (vo.getType() == 1) {
                works.add(vo);
            }
        }
        return works;
    }

    /**
     * Waits for the one work the export saves, and checks that "my works" opened.
     */
    private static AudioEntityVo savedWork(Activity screen) {
        // Waits for exactly one work. waitUntil fails after about 20 s if the count never becomes
        // 1, and that includes the case where more than one work is saved.
        waitUntil(() -> works().size() == 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioSourceActivity.class.getName(), next.getComponent().getClassName());
        // An absent extra reads as 0, which fails the check, so the export must ask for the works
        // list explicitly.
        assertEquals(1, next.getIntExtra("sourceType", 0));
        AudioEntityVo work = works().get(0);
        // A non-empty file rules out a record saved for an export that wrote nothing.
        assertTrue(new File(work.getFilePath()).length() > 0);
        return work;
    }

    private static String probe(String path, String entries) throws Exception {
        // csv=p=0 drops the section name, so stream=codec_name yields just the codec, such as
        // "aac".
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    /**
     * The user drags a handle of the bar from one place to another; the bar shows it when it is drawn.
     */
    private static void drag(SeekBarAutoPlay bar, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up at y 10 make one gesture from from to to. It goes through
        // dispatchTouchEvent, the way a real touch is delivered.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
        // The tests read getSeekStart and getSeekEnd only after this draw into a bitmap that is
        // then thrown away.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Where a handle stands for this second of a 12 s source (the thumbs are 8 px wide).
     */
    private static float at(SeekBarAutoPlay bar, double second) {
        // Maps a second linearly onto the stretch between the thumbs' centres, 4 px from each
        // edge. On a 508 px bar, second 3 lands at 4 + 500 * 3 / 12 = 129.
        return (float) (4 + (bar.getWidth() - 8) * second / 12);
    }

    /**
     * Mean volume in dB of one second of the file from this second (negative: from the end), after the filter.
     */
    private static double meanVolume(String path, double second, String filter) throws Exception {
        // A negative second selects -sseof, so -1 reads the last second. volumedetect runs after
        // the caller's filter, so a bandpass measures only that band, and anull measures the whole
        // signal unchanged.
        Process p = new ProcessBuilder("ffmpeg", second < 0 ? "-sseof" : "-ss", String.valueOf(second), "-t", "1",
                "-i", path, "-af", filter + ",volumedetect", "-f", "null", "-").redirectErrorStream(true).start();
        // volumedetect reports on stderr, which redirectErrorStream merges into this stream, so a
        // single read sees the mean_volume line.
        Matcher m = Pattern.compile("mean_volume: (\\S+) dB").matcher(new String(p.getInputStream().readAllBytes()));
        // Fails the test when ffmpeg printed no mean volume, for example because it could not read
        // the file.
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void cutExportsTheChosenRange() throws Exception {
        // a tone that grows louder second by second, so where a piece starts can be heard
        File tone = media("tone.mp3", "aevalsrc=t/12*sin(2*PI*440*t):d=12");
        AudioCutActivity screen = open(AudioCutActivity.class, tone);
        SeekBarAutoPlay bar = screen.findViewById(R.id.seekBar);
        // Moves the start handle from 0 s to 2.4 s and the end handle from 12 s to 9.4 s. The bar
        // reports these as the whole seconds 2 and 9.
        drag(bar, at(bar, 0), at(bar, 2.4));
        drag(bar, at(bar, 12), at(bar, 9.4));
        assertEquals(2, bar.getSeekStart());
        assertEquals(9, bar.getSeekEnd());

        tap(screen, R.id.btnExport);
        AudioEntityVo work = savedWork(screen);
        // 9 - 2 = 7 s of output, allowed to be off by 0.1 s.
        assertEquals(7.0, seconds(work.getFilePath()), 0.1);
        // The source's level at 2 s must match the output's first second within 1 dB. Because the
        // tone grows louder over time, this shows that the cut starts at 2 s and not at 0.
        assertEquals(meanVolume(tone.getPath(), 2, "anull"), meanVolume(work.getFilePath(), 0, "anull"), 1);
        assertTrue(work.getFilePath().endsWith(".mp3"));
        assertEquals("00:07", work.getAudioTime());
    }

    @Test
    public void cutShorterThanASecondIsRefusedAndLeavesTheScreenUsable() throws Exception {
        File tone = media("tone.mp3", "sine=frequency=440:duration=12");
        AudioCutActivity screen = open(AudioCutActivity.class, tone);
        SeekBarAutoPlay bar = screen.findViewById(R.id.seekBar);
        // Dragging the start handle all the way to the end leaves an empty range.
        drag(bar, at(bar, 0), at(bar, 12));
        assertEquals(bar.getSeekEnd(), bar.getSeekStart());

        ShadowToast.reset();
        tap(screen, R.id.btnExport);
        // The refusal comes as a toast, and the progress dialog must never have come up for it.
        waitUntil(() -> "裁剪时长必须大于1秒".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialogText().contains("正在处理"));
        assertTrue(works().isEmpty());
    }

    /**
     * A file the phone's player knows a length for (5 s) and ffmpeg can't decode.
     */
    private static File fileFfmpegCannotRead() throws Exception {
        File bogus = File.createTempFile("bogus", ".mp3");
        Files.writeString(bogus.toPath(), "not audio");
        // Replaces the provider set in AppTestCase's setup for the rest of the test, so every
        // source reports 5000 ms even though ffprobe would find no duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        return bogus;
    }

    @Test
    public void cutOfAFileFfmpegCannotReadShowsTheFailureAndSavesNothing() throws Exception {
        File bogus = fileFfmpegCannotRead();
        AudioCutActivity screen = open(AudioCutActivity.class, bogus);

        tap(screen, R.id.btnExport);
        // The tip appears in a dialog only after the background ffmpeg run fails, so this polls
        // instead of checking at once.
        waitUntil(() -> dialogText().contains("裁剪失败，文件类型不支持！"));
        assertTrue(works().isEmpty());
    }

    @Test
    public void cutOfAFileWithNoLengthOpensWithAnEmptyRange() throws Exception {
        // neither the phone's player nor ffmpeg can read it, so its length is 0
        AudioCutActivity screen = open(AudioCutActivity.class, File.createTempFile("empty", ".mp3"));
        SeekBarAutoPlay bar = screen.findViewById(R.id.seekBar);
        // Drawn once, as drag does, before the handles are read.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, bar.getSeekStart());
        assertEquals(0, bar.getSeekEnd());
    }

    /**
     * Two materials picked in "我的素材" (multi pick) come back to the concat screen.
     */
    private AudioConcatActivity concatWithTwoPicked() throws Exception {
        // Both files become type 0 records. b is recorded last, and the tap order below relies on
        // that.
        material(media("a.mp3", "sine=frequency=440:duration=3"));
        material(media("b.mp3", "sine=frequency=660:duration=2"));
        AudioConcatActivity screen = Robolectric.buildActivity(AudioConcatActivity.class).setup().get();
        // The top bar's right button starts the picker. Its intent is replayed into a real
        // AudioSourceActivity, so the pick runs through that screen's own list and confirm button.
        tap(screen, R.id.topbar_right_btn);
        Intent pickIntent = shadowOf(screen).getNextStartedActivity();
        AudioSourceActivity pick = Robolectric.buildActivity(AudioSourceActivity.class, pickIntent).setup().get();
        RecyclerView list = pick.findViewById(R.id.list);
        tap(list.getChildAt(1));   // newest first: b, a; picked in the order a, b
        tap(list.getChildAt(0));
        tap(pick, R.id.btnConfirm);
        assertTrue(pick.isFinishing());
        // Hands the picker's result back to the concat screen as the answer to pickIntent. Idling
        // the main looper then runs whatever the screen posts in response.
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * A file in "我的素材", as an import leaves it: copied into the app's audio dir and recorded.
     */
    static File material(File file) throws Exception {
        // Files.copy with no options throws if the target exists. media() prefixes every name with
        // System.nanoTime(), which keeps the copies apart.
        File copy = new File(App.getInstance().getAudioPath(), file.getName());
        Files.copy(file.toPath(), copy.toPath());
        AudioEntityVo vo = new AudioEntityVo();
        vo.setName(file.getName());
        vo.setFilePath(copy.getPath());
        // Builds "00:0" plus whole seconds, so a 3.0 s file gives "00:03". This reads as mm:ss
        // only for files under 10 s, and every caller here makes shorter ones.
        vo.setAudioTime("00:0" + (int) seconds(file.getPath()));
        vo.save();
        return copy;
    }

    @Test
    public void concatJoinsThePickedAudioInOrder() throws Exception {
        AudioConcatActivity screen = concatWithTwoPicked();
        // Two rows show that both picks came back from the picker.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
        tap(screen, R.id.btnExport);

        AudioEntityVo work = savedWork(screen);
        // The 3 s and 2 s sources joined make 5 s.
        assertEquals(5.0, seconds(work.getFilePath()), 0.15);
    }

    @Test
    public void concatRefusesFewerThanTwo() throws Exception {
        AudioConcatActivity screen = concatWithTwoPicked();
        RecyclerView list = screen.findViewById(R.id.list);
        // Removes the first row through its delete icon, leaving one audio.
        tap(list.getChildAt(0).findViewById(R.id.ivDel));
        assertEquals(1, list.getAdapter().getItemCount());

        tap(screen, R.id.btnExport);
        // Checked straight after the tap with no waitUntil, so the tip must already be up once the
        // looper has idled.
        assertTrue(dialogText().contains("至少需要添加两个音频哦！"));
        // Half a second followed by an idle gives any export that did start the time to save, so
        // an empty works list means none ran.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(works().isEmpty());
    }

    @Test
    public void concatOfAMaterialFfmpegCannotReadShowsTheFailureAndSavesNothing() throws Exception {
        AudioConcatActivity screen = concatWithTwoPicked();
        RecyclerView list = screen.findViewById(R.id.list);
        AudioEntityVo first = ((AudioConcatItemAdapter) list.getAdapter()).getItem(0);
        // Overwrites the app's copy of the first picked material, which is the file the export
        // reads. This happens after the pick, so the screen's list still holds it.
        Files.writeString(new File(first.getFilePath()).toPath(), "not audio");

        tap(screen, R.id.btnExport);
        waitUntil(() -> dialogText().contains("拼接失败，文件类型不支持！"));
        assertTrue(works().isEmpty());
    }

    @Test
    public void concatPlayTicksStopWhenTheScreenCloses() throws Exception {
        ActivityController<AudioConcatActivity> controller = Robolectric.buildActivity(AudioConcatActivity.class).setup();
        tap(controller.get(), R.id.ivPlay);
        tap(controller.get(), R.id.ivPlay);
        // Takes the screen through its full teardown. The sleep gives any timer thread still
        // running the chance to post to the main looper, and isIdle then fails if something was
        // posted.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void transformWritesTheChosenFormat() throws Exception {
        AudioTransformActivity screen = open(AudioTransformActivity.class, media("tone.wav", "sine=duration=3"));
        // Chooses m4a before exporting.
        tap(screen, R.id.tvM4a);
        tap(screen, R.id.btnExport);

        AudioEntityVo work = savedWork(screen);
        assertTrue(work.getFilePath().endsWith(".m4a"));
        assertEquals("aac", probe(work.getFilePath(), "stream=codec_name"));
        // ffprobe must find an AAC stream in an MP4-family container. format_name for such files
        // lists several names, hence the contains check.
        assertTrue(probe(work.getFilePath(), "format=format_name").contains("mp4"));
    }

    @Test
    public void speedTwoHalvesTheDuration() throws Exception {
        AudioSpeedActivity screen = open(AudioSpeedActivity.class, media("tone.mp3", "sine=duration=8"));
        // Going by the expected 4 s from 8 s of source, tv4 chooses double speed.
        tap(screen, R.id.tv4);
        tap(screen, R.id.btnExport);

        assertEquals(4.0, seconds(savedWork(screen).getFilePath()), 0.15);
    }

    @Test
    public void mixKeepsTheBackgroundToTheEndOfALongSource() throws Exception {
        // a 300 Hz voice almost four times as long as the 8 s tracks
        File source = media("voice.mp3", "sine=frequency=300:duration=30");
        AudioMixMusicActivity screen = open(AudioMixMusicActivity.class, source);
        // the first track (440 Hz) is mixed in at once; choosing the fourth (1760 Hz) mixes again,
        // and going back to the first mixes with its loop once more
        File workDir = new File(App.getInstance().getWorkDir());
        // Each wait needs the chosen track's loop file and exactly n mixes named only by digits,
        // so the three waits follow the three mixes in order.
        waitUntil(() -> mixed(workDir, "wenxinbg.mp3", 1));
        tap(screen, R.id.tv4);
        waitUntil(() -> mixed(workDir, "jingsongbg.mp3", 2));
        tap(screen, R.id.tv1);
        waitUntil(() -> mixed(workDir, "wenxinbg.mp3", 3));

        tap(screen, R.id.btnPlay);
        // Playing must put some time text into tvPlayTime.
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.tvPlayTime)).getText().length() > 0);
        tap(screen, R.id.btnExport);
        String mix = savedWork(screen).getFilePath();
        // The exported mix lasts as long as the 30 s voice, not the 8 s track.
        assertEquals(30.0, seconds(mix), 0.15);
        // the first track's tone, not the fourth's, lies over the voice, as loud in the last second as in the first
        String first = "bandpass=f=440:t=h:w=20";
        double firstAtStart = meanVolume(mix, 0, first);
        // The narrow 440 Hz band must be more than 20 dB louder than the 1760 Hz band, which shows
        // that the last track chosen, the first one, is the one exported.
        assertTrue(firstAtStart > meanVolume(mix, 0, "bandpass=f=1760:t=h:w=20") + 20);
        // -1 reads the final second through -sseof, and 3 dB is the largest gap allowed against
        // the first second.
        assertEquals(firstAtStart, meanVolume(mix, -1, first), 3);
    }

    @Test
    public void transformSpeedAndMixOfAFileFfmpegCannotReadShowTheFailureAndSaveNothing() throws Exception {
        // The 5 s media info stays in place across all three screens because the provider is
        // static.
        File bogus = fileFfmpegCannotRead();

        AudioTransformActivity transform = open(AudioTransformActivity.class, bogus);
        tap(transform, R.id.btnExport);
        waitUntil(() -> dialogText().contains("转换失败，文件类型不支持！"));

        AudioSpeedActivity speed = open(AudioSpeedActivity.class, bogus);
        tap(speed, R.id.btnExport);
        waitUntil(() -> dialogText().contains("变速失败，文件类型不支持！"));

        AudioMixMusicActivity mix = open(AudioMixMusicActivity.class, bogus);
        // The mix screen starts a mix as soon as it opens. This waits for the first track's loop
        // to exist and for the progress dialog to close.
        waitUntil(() -> new File(App.getInstance().getWorkDir(), "wenxinbg.mp3").exists() && !dialogText().contains("正在处理"));
        Thread.sleep(1000);   // the mix itself, which fails
        // tapExpecting resets earlier dialogs and toasts, so the two failure tips above cannot
        // satisfy this wait.
        tapExpecting(mix, R.id.btnExport, "混音失败，文件类型不支持！");
        // None of the three screens saved a work.
        assertTrue(works().isEmpty());
    }

    /**
     * The track's loop is built and the n-th mix has been written (the work dialog is down again).
     */
    private static boolean mixed(File workDir, String loop, int n) {
        // Only names made of digits plus .mp3, such as 123.mp3, count as mixes, so loop files like
        // wenxinbg.mp3 are left out.
        File[] mixes = workDir.listFiles((dir, name) -> name.matches("\\d+\\.mp3"));
        return new File(workDir, loop).exists() && mixes.length == n && !dialogText().contains("正在处理");
    }

    @Test
    public void extractWritesTheVideosSound() throws Exception {
        // Two lavfi inputs give ffmpeg a 3 s picture and a 3 s 500 Hz tone, muxed into one mp4.
        File video = media("clip.mp4", "testsrc=duration=3:size=160x120:rate=10", "sine=frequency=500:duration=3");
        AudioExtractActivity screen = open(AudioExtractActivity.class, video);
        tap(screen, R.id.btnConfirm);

        AudioEntityVo work = savedWork(screen);
        assertTrue(work.getFilePath().endsWith(".aac"));
        assertEquals("aac", probe(work.getFilePath(), "stream=codec_name"));
        assertEquals(3.0, seconds(work.getFilePath()), 0.15);
        // A successful extraction also closes the screen, while the failure test below requires
        // the screen to stay open.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void extractOfAVideoWithoutSoundShowsTheFailureAndSavesNothing() throws Exception {
        // A single video input, so the file has no audio stream to extract.
        AudioExtractActivity screen = open(AudioExtractActivity.class, media("silent.mp4", "testsrc=duration=2:size=160x120:rate=10"));
        tap(screen, R.id.btnConfirm);
        waitUntil(() -> dialogText().contains("提取失败，文件类型不支持！"));
        assertTrue(works().isEmpty());
        assertFalse(screen.isFinishing());
    }
}

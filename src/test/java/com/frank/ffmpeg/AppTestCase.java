package com.frank.ffmpeg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frank.ffmpeg.loginAndVip.model.ApiModel;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.frank.ffmpeg.user.PasswordEncoder;
import com.frank.ffmpeg.user.UserManager;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The app on Robolectric, pointed at the server stand-in, with media durations measured by ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server take any free port, so the url is only known after it starts.
        server = new StandInServer(0);
        System.setProperty("server.url", server.url());
        // The app's own api and its WeChat calls both go to the one server.
        System.setProperty("wechat.url", server.url());
        // A MediaPlayer in the app now reports the file's real length instead of having no media
        // info.
        ShadowMediaPlayer.setMediaInfoProvider(AppTestCase::probe);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * An account on the server that this phone is logged in with.
     */
    protected static User loggedIn(String username, String password) throws IOException {
        // The server gets the encoded password, and the saved user keeps the same encoded form,
        // not the plain one.
        String pwd = PasswordEncoder.encode(password);
        Request request = new Request.Builder().url(System.getProperty("server.url") + "api/doRegisterOnNew")
                .post(new FormBody.Builder().add("username", username).add("pwd", pwd).add("loginType", "1").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            User user = new Gson().fromJson(response.body().string(), ApiModel.class).getObj();
            user.setPassword(pwd);
            UserManager.getInstance().saveUser(user);
            return user;
        }
    }

    /**
     * The phone's media framework: the real duration of the file, or no media at all.
     */
    private static ShadowMediaPlayer.MediaInfo probe(DataSource source) {
        // DataSource keeps its path in a private field, so it is read by reflection.
        String path = ReflectionHelpers.getField(source, "dataSource");
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path.replace("file://", "")).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            // ffprobe prints seconds, e.g. "6.024000" becomes 6024 ms. A failed run or empty
            // output gives null, which means no media.
            return p.waitFor() == 0 && !out.isEmpty() ? new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(out) * 1000), 0) : null;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * A real audio or video file made by ffmpeg from a test source, e.g. "sine=frequency=440:duration=6".
     */
    protected static File media(String name, String... lavfiInputs) throws Exception {
        // The nanoTime prefix keeps every call's file apart, so the same name can be asked for
        // twice.
        File file = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + name);
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of("ffmpeg", "-loglevel", "error", "-y"));
        for (String input : lavfiInputs) {
            // Each input is its own lavfi source. With a video source and a sine, the file gets
            // both a picture and a sound stream.
            cmd.addAll(java.util.List.of("-f", "lavfi", "-i", input));
        }
        cmd.add(file.getPath());
        // inheritIO puts ffmpeg's errors in the test output, and a nonzero exit fails at once, not
        // in a later assertion.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IOException("ffmpeg failed for " + name);
        }
        return file;
    }

    /**
     * Duration in seconds measured by ffprobe.
     */
    protected static double seconds(String path) {
        ShadowMediaPlayer.MediaInfo info = probe(DataSource.toDataSource(path));
        // A file ffprobe can't read gives -1, which no expected length matches.
        return info == null ? -1 : info.duration / 1000.0;
    }

    /**
     * Lets background work (worker threads, http) finish, running what it posts to the main thread.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // The 20 s limit covers the whole wait, not each round.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling comes before the check, so work that is already posted counts and a condition
            // that is already met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The main looper only moves on in idle(), so the sleep is just time for worker
                // threads and http calls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A user's tap: a click, then the frame after it (ButterKnife takes one click a frame).
     */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(android.app.Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Taps the button and waits for the tip it shows (a tip dialog or a toast).
     */
    protected static void tapExpecting(android.app.Activity screen, int button, String tip) {
        // Both are reset first so that a tip left from an earlier step can't end the wait.
        ShadowDialog.reset();
        ShadowToast.reset();
        tap(screen, button);
        waitUntil(() -> dialogText().contains(tip) || tip.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps the dialog's button that reads exactly this.
     */
    protected static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case. The
        // exact comparison below narrows that down.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                tap(view);
            }
        }
    }

    /**
     * All the text that the latest dialog shows, if it is up.
     */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog was shown or the latest one is dismissed, so callers can use
        // contains() on the result directly.
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    protected static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            // One line per TextView, in view-tree order, children after their parent.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

/*
 * Robolectric tests of the home screen's tiles and its start-up work. Each tap goes through
 * tapTile, which returns the intent the tap started. The editing tiles first open
 * AudioSourceActivity with selectType 0. The test builds that picker, taps its first row and hands
 * its result back with receiveResult, so the home screen then starts the matching editor with the
 * picked file's path. Other tests cover the tiles that start their screen directly, the video
 * picker that leads to AudioExtractActivity, and the start-up version check and user refresh
 * against the server.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.model.MediaModel;
import com.frank.ffmpeg.AppTestCase;
import com.frank.ffmpeg.picker.PickerMediaActivity;
import com.frank.ffmpeg.user.UserManager;
import com.lucky.audioedit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

public class MainActivityTest extends AppTestCase {

    /**
     * setup runs create, start and resume, so the views are bound and the start-up version check
     * and user refresh are already under way when this returns.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null if the tap started nothing; because reading removes the intent from the queue,
     * each call sees only the launch caused by its own tap.
     */
    private static Intent tapTile(MainActivity home, int tile) {
        tap(home, tile);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void editingTilesOpenTheirScreenWithTheMaterialPickedInMyMaterials() throws Exception {
        // The material is created before the picker is built, so it is the row tapped at index 0
        // below and its path is the filePath the editor must receive.
        File material = AudioEditTest.material(media("a.mp3", "sine=duration=2"));
        MainActivity home = home();
        // tiles[i] and screens[i] are paired by index; a new editing tile needs its screen added
        // at the same position.
        int[] tiles = {R.id.iv1, R.id.iv3, R.id.iv4, R.id.iv5};
        Class<?>[] screens = {AudioCutActivity.class, AudioTransformActivity.class, AudioSpeedActivity.class, AudioMixMusicActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Intent pickIntent = tapTile(home, tiles[i]);
            assertEquals(AudioSourceActivity.class.getName(), pickIntent.getComponent().getClassName());
            assertEquals(0, pickIntent.getIntExtra("selectType", -1));
            AudioSourceActivity pick = Robolectric.buildActivity(AudioSourceActivity.class, pickIntent).setup().get();
            // Tapping the first row picks that material and finishes the picker with a result
            // intent, which the next lines read.
            tap(((RecyclerView) pick.findViewById(R.id.list)).getChildAt(0));
            assertTrue(pick.isFinishing());
            // receiveResult delivers the picker's result to the home screen as the reply to
            // pickIntent, which makes the home screen start the editor read on the next line.
            shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

            Intent editor = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), editor.getComponent().getClassName());
            assertEquals(material.getPath(), editor.getStringExtra("filePath"));
        }
    }

    @Test
    public void otherTilesAndSettingsOpenTheirScreens() {
        MainActivity home = home();
        assertEquals(AudioConcatActivity.class.getName(), tapTile(home, R.id.iv2).getComponent().getClassName());
        Intent materials = tapTile(home, R.id.iv7);
        assertEquals(AudioSourceActivity.class.getName(), materials.getComponent().getClassName());
        // getIntExtra with default 0 cannot tell a missing sourceType from a zero, hence hasExtra
        // here, while the iv8 tile is checked to pass 1.
        assertFalse(materials.hasExtra("sourceType"));
        assertEquals(1, tapTile(home, R.id.iv8).getIntExtra("sourceType", 0));
        assertEquals(SettingActivity.class.getName(), tapTile(home, R.id.ivSetting).getComponent().getClassName());

        // extract: a video from the media picker
        Intent pickIntent = tapTile(home, R.id.iv6);
        assertEquals(PickerMediaActivity.class.getName(), pickIntent.getComponent().getClassName());
        assertEquals(PickerMediaActivity.typeVideo, pickIntent.getIntExtra("type", 0));
        ArrayList<MediaModel> picked = new ArrayList<>();
        // The home screen takes the path of this picked model and passes it on as filePath, as the
        // assertion below checks.
        picked.add(new MediaModel("/sdcard/DCIM/clip.mp4", 2, "00:03"));
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("pickerMedia", picked));
        // Drains the main looper so any work the result handler posted runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent extract = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioExtractActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/clip.mp4", extract.getStringExtra("filePath"));
    }

    @Test
    public void startUpShowsTheUpdateWhenTheServerHasANewerVersion() {
        // The server is told about the newer version before the activity is built, so the start-up
        // check sees it on its first request.
        server.setLatestVersion(123, "1.2.3", true);
        MainActivity home = home();
        // The version reply arrives asynchronously, so the test waits for the dialog instead of
        // expecting it right after setup.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(update).getTitle());
        assertTrue(shadowOf(update).getMessage().toString().contains("更新版本：1.2.3"));
        assertFalse(shadowOf(update).isCancelable());

        // The positive button opens the APK URL on the server with ACTION_VIEW, and the last
        // assertion shows that the non-cancelable dialog is still up afterwards.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "app.apk", download.getDataString());
        assertTrue(update.isShowing());
    }

    @Test
    public void startUpShowsNoUpdateWhenCurrentAndRefreshesTheUser() throws Exception {
        // The account is created on the server and flagged there, and the wait below ends once the
        // start-up refresh has made isVip true locally.
        loggedIn("listener1", "secret1");
        server.setVip("listener1", "0");
        home();
        waitUntil(() -> UserManager.getInstance().isVip());
        // The sleep and the looper drain give a late version reply time to raise a dialog, so the
        // null check means the current version really produced none.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

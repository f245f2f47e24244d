/*
 * Exercises AudioSourceActivity, the materials and works list, with the media picker reading from
 * MediaStoreProvider registered under the authority "media". Setup empties the provider's static
 * rows and grants storage permissions. Materials come in either through the real picker or through
 * AudioEditTest.material. Each test then checks LitePal records, files on disk and the list
 * adapter's rows.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.AppTestCase;
import com.frank.ffmpeg.MediaStoreProvider;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.picker.PickerMediaActivity;
import com.lucky.audioedit.R;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/**
 * "我的素材" and "我的作品": import through the media picker, play, share, rename, delete.
 */
public class AudioSourceActivityTest extends AppTestCase {

    @Before
    public void phoneMedia() {
        // The rows are static, so without this, media left by an earlier test would show up in the
        // picker.
        MediaStoreProvider.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Granted up front, so the screens' storage permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static List<AudioEntityVo> rows(AudioSourceActivity screen) {
        RecyclerView list = screen.findViewById(R.id.list);
        return ((com.frank.ffmpeg.adapter.AudioSourceItemAdapter) list.getAdapter()).getData();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.list);
    }

    @Test
    public void importCopiesPickedAudioIntoTheAppAndListsIt() throws Exception {
        File first = media("first.mp3", "sine=duration=2");
        File second = media("second.mp3", "sine=duration=3");
        MediaStoreProvider.add("audio", first, 2);
        // second is added last, so it is the newest and the provider returns it first.
        MediaStoreProvider.add("audio", second, 3);
        AudioSourceActivity screen = Robolectric.buildActivity(AudioSourceActivity.class).setup().get();
        assertEquals(0, rows(screen).size());

        tap(screen, R.id.topbar_right_btn);
        Intent pickIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickerMediaActivity.class.getName(), pickIntent.getComponent().getClassName());
        // The picker must be limited to five choices.
        assertEquals(5, pickIntent.getIntExtra("max", 0));
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, pickIntent).setup().get();
        RecyclerView media = picker.findViewById(R.id.recycler_picker_media);
        // Polls until both media rows are laid out in the picker's list.
        waitUntil(() -> media.getChildCount() == 2);
        tap(media.getChildAt(1));   // first, then second
        tap(media.getChildAt(0));
        tap(picker, R.id.topbar_right_btn);
        // Hands the picker's result back to the list screen as the answer to pickIntent.
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The assertions below expect the records in pick order: first.mp3, then the 3 s
        // second.mp3.
        List<AudioEntityVo> stored = LitePal.findAll(AudioEntityVo.class);
        assertEquals(2, stored.size());
        for (AudioEntityVo vo : stored) {
            assertTrue(vo.getFilePath().startsWith(App.getInstance().getAudioPath()));
            assertTrue(vo.getFilePath().endsWith(".mp3"));
            assertTrue(new File(vo.getFilePath()).length() > 0);
            // Imports are type 0, the materials, while exports are type 1.
            assertEquals(0, vo.getType());
        }
        // endsWith, because the stored name carries media()'s nanoTime prefix.
        assertTrue(stored.get(0).getName().endsWith("first.mp3"));
        assertEquals("00:03", stored.get(1).getAudioTime());

        // listed newest first when the screen opens again
        AudioSourceActivity again = Robolectric.buildActivity(AudioSourceActivity.class).setup().get();
        // On reopening, the record saved later leads the list.
        assertEquals(stored.get(1).getId(), rows(again).get(0).getId());
        assertEquals(stored.get(0).getId(), rows(again).get(1).getId());
    }

    @Test
    public void playAndPauseARow() throws Exception {
        AudioEditTest.material(media("a.mp3", "sine=duration=2"));
        AudioSourceActivity screen = Robolectric.buildActivity(AudioSourceActivity.class).setup().get();
        // Each tap on the row's play icon flips that row's isPlaying flag.
        tap(list(screen).getChildAt(0).findViewById(R.id.ivPlay));
        assertTrue(rows(screen).get(0).isPlaying());
        tap(list(screen).getChildAt(0).findViewById(R.id.ivPlay));
        assertFalse(rows(screen).get(0).isPlaying());
    }

    private static AlertDialog menuOfFirstRow(AudioSourceActivity screen) {
        // Tapping a row opens a menu whose items the tests pick by index: 0 share, 1 rename, 2
        // delete.
        tap(list(screen).getChildAt(0));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享", shadowOf(menu).getItems()[0]);
        return menu;
    }

    @Test
    public void renameKeepsTheExtension() throws Exception {
        AudioEditTest.material(media("song.mp3", "sine=duration=2"));
        AudioSourceActivity screen = Robolectric.buildActivity(AudioSourceActivity.class).setup().get();
        shadowOf(menuOfFirstRow(screen)).clickOnItem(1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("我的歌");
        // The positive button is clicked on the dialog itself, and idling then runs the save,
        // which is checked in both the database and the adapter.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the base name is typed in, and ".mp3" is carried over from the old name.
        assertEquals("我的歌.mp3", LitePal.findAll(AudioEntityVo.class).get(0).getName());
        assertEquals("我的歌.mp3", rows(screen).get(0).getName());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        AudioEditTest.material(media("song.mp3", "sine=duration=2"));
        AudioSourceActivity screen = Robolectric.buildActivity(AudioSourceActivity.class).setup().get();
        shadowOf(menuOfFirstRow(screen)).clickOnItem(0);

        // Sharing goes through a chooser that wraps an ACTION_SEND whose stream is a content uri
        // under the app's FileProvider authority.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.lucky.audioedit.fileprovider/"));
    }

    @Test
    public void deleteRemovesTheRowAndOnlyInWorksTheFile() throws Exception {
        File material = AudioEditTest.material(media("m.mp3", "sine=duration=2"));
        AudioSourceActivity materials = Robolectric.buildActivity(AudioSourceActivity.class).setup().get();
        // Deleting a material drops its row but must leave the copied file on disk.
        shadowOf(menuOfFirstRow(materials)).clickOnItem(2);
        assertEquals(0, rows(materials).size());
        assertTrue(material.exists());

        File work = AudioEditTest.material(media("w.mp3", "sine=duration=2"));
        // The only record left is w.mp3, which becomes a work by setting type 1 and updating it by
        // id.
        AudioEntityVo vo = LitePal.findAll(AudioEntityVo.class).get(0);
        vo.setType(1);
        vo.update(vo.getId());
        // sourceType 1 opens the works list.
        AudioSourceActivity works = Robolectric.buildActivity(AudioSourceActivity.class,
                new Intent().putExtra("sourceType", 1)).setup().get();
        assertEquals(1, rows(works).size());
        shadowOf(menuOfFirstRow(works)).clickOnItem(2);
        assertEquals(0, rows(works).size());
        // Deleting a work also removes its file, and no record remains.
        assertFalse(work.exists());
        assertTrue(LitePal.findAll(AudioEntityVo.class).isEmpty());
    }
}

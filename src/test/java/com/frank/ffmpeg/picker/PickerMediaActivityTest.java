/*
 * Robolectric tests drive the audio picker screen against a media store that is refilled before
 * each test with three MP3 rows. The first test checks that confirming an empty choice and picking
 * past the maximum both raise a prompt, and that a valid choice returns RESULT_OK. The second
 * follows the storage-denied path through the system settings page and back. The third opens the
 * picker through show() from another screen and relays its result to that screen's callback.
 */
package com.frank.ffmpeg.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.model.MediaModel;
import com.frank.ffmpeg.AppTestCase;
import com.frank.ffmpeg.MediaStoreProvider;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickerMediaActivityTest extends AppTestCase {

    /**
     * Kept in this order so that the two DENIED codes passed to onRequestPermissionsResult line up
     * with these permissions one for one.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void phoneMedia() throws Exception {
        MediaStoreProvider.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int i = 0; i < 3; i++) {
            MediaStoreProvider.add("audio", new File("/sdcard/Music/" + i + ".mp3"), 61);
        }
    }

    private static PickerMediaActivity picker(int max) {
        Intent intent = new Intent().putExtra("type", PickerMediaActivity.typeAudio).putExtra("min", 1).putExtra("max", max);
        return Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
    }

    @Test
    public void refusesMoreThanMaxAndAnEmptyChoice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PickerMediaActivity picker = picker(2);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // The rows appear only after the picker's load finishes, so the test polls until all three
        // seeded files are bound before it reads any child.
        waitUntil(() -> list.getChildCount() == 3);
        // Each row was seeded with 61, which shows as minutes and seconds: 61 = 1 × 60 + 1, so
        // 01:01.
        assertTrue(text(list.getChildAt(0)).contains("01:01"));

        // Nothing is picked yet and min is 1, so confirming must raise a prompt and leave the
        // result intent unset.
        tap(picker, R.id.topbar_right_btn);
        assertTrue(dialogText().contains("请选择音频"));
        assertNull(shadowOf(picker).getResultIntent());

        tap(list.getChildAt(0));
        tap(list.getChildAt(1));
        // This third tap goes past max 2, so the prompt appears and the selection stays at two, as
        // the size check below shows.
        tap(list.getChildAt(2));
        assertTrue(dialogText().contains("最多2个音频！"));
        tap(picker, R.id.topbar_right_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getParcelableArrayListExtra("pickerMedia").size());
    }

    @Test
    public void withoutStorageItAsksAgainThroughTheSystemSettings() {
        // Nothing is granted before setup, so the request that the picker makes while it is set up
        // is still open to be denied.
        PickerMediaActivity picker = picker(1);
        shadowOf(picker).denyPermissions(STORAGE);
        // The test reuses the request code the picker asked with, so that its result handler
        // treats this denial as its own.
        int requestCode = shadowOf(picker).getLastRequestedPermission().requestCode;
        picker.onRequestPermissionsResult(requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        QMUIEmptyView empty = picker.findViewById(R.id.emptyView);
        assertTrue(text(empty).contains("未授予访问存储权限"));

        Button grant = empty.findViewById(R.id.empty_view_button);
        tap(grant);
        Intent settings = shadowOf(picker).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The settings screen hands back RESULT_CANCELED, so the list can only load because the
        // permission is now held, not because of the result code.
        shadowOf(picker).receiveResult(settings, Activity.RESULT_CANCELED, null);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        waitUntil(() -> list.getChildCount() == 3);
    }

    @Test
    public void showFromAScreenAlreadyUpOpensThePickerAndHandsBackThePick() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<MediaModel> picked = new ArrayList<>();
        // picked::addAll is the callback, and it runs only when the screen receives the picker's
        // result below.
        PickerMediaActivity.show(screen, PickerMediaActivity.typeAudio, picked::addAll);
        Intent open = shadowOf(screen).getNextStartedActivity();
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        waitUntil(() -> list.getChildCount() == 3);
        tap(list.getChildAt(2));
        tap(picker, R.id.topbar_right_btn);
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, picked.size());
        // Child 2 holds 0.mp3, the first file added, so the list shows the seeded files in the
        // reverse of the order they were added.
        assertEquals("/sdcard/Music/0.mp3", picked.get(0).getPath());
    }
}

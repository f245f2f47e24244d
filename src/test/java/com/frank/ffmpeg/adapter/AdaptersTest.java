/*
 * Robolectric tests of EqualizerAdapter and HorizontalAdapter. shown attaches an adapter to a
 * RecyclerView in a bare activity and drains the main looper, so the rows are laid out and bound
 * before the test reads them. Each test then checks what a bound row shows. It then fires the
 * row's control and checks that the callback gets that row's index and value.
 */
package com.frank.ffmpeg.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.Pair;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lucky.audioedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * A plain Activity keeps app layouts out of the test; the RecyclerView gets its layout manager
     * and adapter before setContentView so that the first layout pass has both.
     */
    private static RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Without this idle the pending layout would not run and getChildCount would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void equalizerShowsItsBandsAndReportsTheUsersDrag() {
        List<int[]> reported = new ArrayList<>();
        // Row 1 is the pair ("230Hz", 7), so its bar must start at progress 7 and its reports must
        // carry index 1.
        RecyclerView list = shown(new EqualizerAdapter(RuntimeEnvironment.getApplication(), List.of(Pair.create("60Hz", 3), Pair.create("230Hz", 7)), 10,
                (index, progress) -> reported.add(new int[]{index, progress})));
        assertEquals(2, list.getChildCount());
        assertEquals("230Hz", ((TextView) list.getChildAt(1).findViewById(R.id.txt_frequency)).getText().toString());
        SeekBar bar = list.getChildAt(1).findViewById(R.id.bar_equalizer);
        assertEquals(7, bar.getProgress());
        // Calls the listener directly with fromUser true, as a drag would; exactly one report of
        // (1, 9) must reach the callback.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 9, true);
        assertEquals(1, reported.size());
        assertEquals(1, reported.get(0)[0]);
        assertEquals(9, reported.get(0)[1]);
    }

    @Test
    public void horizontalShowsItsButtonsAndReportsTheClickedOne() {
        List<Integer> clicked = new ArrayList<>();
        RecyclerView list = shown(new HorizontalAdapter(List.of("mp3", "aac"), clicked::add));
        assertEquals(2, list.getChildCount());
        Button second = list.getChildAt(1).findViewById(R.id.btn_select);
        assertEquals("aac", second.getText().toString());
        second.performClick();
        assertEquals(List.of(1), clicked);
        // The clicked button reports its position 1 to the callback and turns blue, marking it as
        // the selected one.
        assertEquals(Color.BLUE, second.getCurrentTextColor());
    }
}

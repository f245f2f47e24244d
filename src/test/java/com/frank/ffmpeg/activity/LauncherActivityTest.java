/*
 * Robolectric tests of the launcher's first-run consent flow. The first test takes a fresh launch
 * through the consent dialog. It checks the dialog's text, follows both inline links, accepts, and
 * then checks that MainActivity starts and the launcher finishes. A second launch in the same test
 * skips the dialog, which shows that consent outlives the first activity. The second test declines
 * and checks that the launcher finishes without starting anything.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.frank.ffmpeg.AppTestCase;
import com.lucky.audioedit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void firstLaunchAsksForConsentThenGoesHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialogText().contains("阅读完整的《用户协议》和《隐私政策》"));
        // its two links: the user agreement, then the privacy policy
        TextView message = dialog.findViewById(R.id.message);
        // The next line ties links[0] to the agreement text, so the type values asserted below (1
        // for links[0], 0 for links[1]) follow this span order.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals("用户协议", message.getText().subSequence(((Spanned) message.getText()).getSpanStart(links[0]), ((Spanned) message.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // link's launch is read once and cannot be mistaken for the next one.
        assertEquals(1, shadowOf(launcher).getNextStartedActivity().getIntExtra("type", -1));
        links[1].onClick(message);
        assertEquals(0, shadowOf(launcher).getNextStartedActivity().getIntExtra("type", -1));

        dialog.findViewById(R.id.positive).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // consent is kept: the next launch goes straight home
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Nothing is reset between the two builds, so this passes only if accepting stored consent
        // somewhere that the second LauncherActivity reads at start-up.
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClosesTheApp() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(controller.get().isFinishing());
        // After a decline, no intent at all may be queued, so not even MainActivity is started.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}

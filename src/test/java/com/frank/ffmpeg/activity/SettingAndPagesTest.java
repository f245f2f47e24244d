/*
 * Robolectric tests of the settings screen, the about screen and PrivacyActivity's web pages.
 * Settings rows are tapped through tapRow. While logged out, the user and VIP rows lead to
 * LoginMiddleActivity; after loggedIn they lead to UserActivity and VipActivity. page builds
 * PrivacyActivity with a type extra (0 for the policy, 1 for the agreement, 2 for the purchase
 * notes) and returns the shadow of its WebView. finishLoading replays the page-finished callback
 * so the test can check the JavaScript the screen injects. The last test also reads the HTML
 * assets to check that they define the functions the screen calls.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.frank.ffmpeg.AppTestCase;
import com.frank.ffmpeg.loginAndVip.ui.LoginMiddleActivity;
import com.frank.ffmpeg.loginAndVip.ui.UserActivity;
import com.frank.ffmpeg.loginAndVip.ui.VipActivity;
import com.lucky.audioedit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

public class SettingAndPagesTest extends AppTestCase {

    /**
     * Returns the intent the row's tap started, or null; reading the intent removes it, so
     * consecutive rows do not see each other's launches.
     */
    private static Intent tapRow(SettingActivity settings, int row) {
        tap(settings, row);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(LoginMiddleActivity.class.getName(), tapRow(settings, R.id.userCenter).getComponent().getClassName());
        assertEquals(LoginMiddleActivity.class.getName(), tapRow(settings, R.id.vipCenter).getComponent().getClassName());
        assertEquals(0, tapRow(settings, R.id.privacyPolicy).getIntExtra("type", -1));
        assertEquals(1, tapRow(settings, R.id.userAgreement).getIntExtra("type", -1));
        assertEquals(AboutActivity.class.getName(), tapRow(settings, R.id.about).getComponent().getClassName());

        // The same settings instance is reused after logging in, so the user and VIP rows must
        // read the login state when tapped, not when the screen was created.
        loggedIn("listener2", "secret2");
        assertEquals(UserActivity.class.getName(), tapRow(settings, R.id.userCenter).getComponent().getClassName());
        assertEquals(VipActivity.class.getName(), tapRow(settings, R.id.vipCenter).getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.2.2", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    private static ShadowWebView page(int type) {
        // The type extra alone picks the page; the tests below pin 0 to the policy, 1 to the
        // agreement and 2 to the purchase notes.
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type)).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.webView));
    }

    /**
     * The WebView has loaded the page: the screen fills in the names.
     */
    private static void finishLoading(ShadowWebView web) {
        // Robolectric does not render the page, so onPageFinished is called by hand with the last
        // loaded URL and a null view.
        web.getWebViewClient().onPageFinished(null, web.getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyComesFromTheServerOrTheAsset() {
        ShadowWebView web = page(0);
        // The policy URL is chosen only after the screen has tried the server, so the test waits
        // until any URL has been loaded.
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(server.url() + "m/privacy_policy.html", web.getLastLoadedUrl());

        // With the server stopped, the same type falls back to the bundled asset, and the loading
        // text must be gone from the dialogs once that asset is loaded.
        server.stop();
        ShadowWebView offline = page(0);
        waitUntil(() -> offline.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", offline.getLastLoadedUrl());
        assertFalse(dialogText().contains("加载中"));
        finishLoading(offline);
        // The shadow keeps only the last evaluated script, so this checks the final call made
        // after loading: textModify with the app name.
        assertEquals("textModify('音频剪辑')", offline.getLastEvaluatedJavascript());
    }

    @Test
    public void agreementAndPurchaseNotesAreAssetsWithTheNamesFilledIn() throws Exception {
        ShadowWebView agreement = page(1);
        assertEquals("file:///android_asset/user_agreement.html", agreement.getLastLoadedUrl());
        finishLoading(agreement);
        assertEquals("textModify('音频剪辑')", agreement.getLastEvaluatedJavascript());

        // The purchase notes page gets setVipContent, with text that starts with the first plan's
        // description, in addition to what the other pages get.
        ShadowWebView vip = page(2);
        assertEquals("file:///android_asset/vip.html", vip.getLastLoadedUrl());
        finishLoading(vip);
        assertTrue(vip.getLastEvaluatedJavascript().startsWith("setVipContent('音频裁剪"));

        // each page defines what the screen calls
        for (String asset : new String[]{"privacy_policy.html", "user_agreement.html", "vip.html"}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
                String html = new String(in.readAllBytes(), "UTF-8");
                for (String function : new String[]{"setCompany", "textModify", "setNotice"}) {
                    assertTrue(asset + " " + function, html.contains("function " + function + "("));
                }
                // Comparing two booleans checks both directions: setVipContent must be defined in
                // vip.html and in neither of the other two assets.
                assertEquals(asset.equals("vip.html"), html.contains("function setVipContent("));
            }
        }
    }
}

/*
 * Robolectric tests of the VIP purchase screen and its two payment pages against the server.
 * vipCentre builds VipActivity and waits until prices or the load-failure dialog appear, so each
 * test starts from a settled screen. pay ticks the purchase notes and submits. It then builds the
 * order page from the started intent, fakes its navigation to the payment app's scheme, and pauses
 * and resumes the page as if the user came back; the page then shows a paid/unpaid dialog. The
 * page's result goes back to VipActivity through receiveResult, and VipActivity then refreshes the
 * user from the server.
 */
package com.frank.ffmpeg.loginAndVip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.frank.ffmpeg.AppTestCase;
import com.frank.ffmpeg.ad.AdConfig;
import com.frank.ffmpeg.loginAndVip.ui.AliPayActivity;
import com.frank.ffmpeg.loginAndVip.ui.LoginMiddleActivity;
import com.frank.ffmpeg.loginAndVip.ui.VipActivity;
import com.frank.ffmpeg.loginAndVip.ui.WechatPayActivity;
import com.frank.ffmpeg.user.UserManager;
import com.lucky.audioedit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

public class VipActivityTest extends AppTestCase {

    private static VipActivity vipCentre() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Either outcome ends the wait: a non-empty first price, or the load-failure text in a
        // shown dialog.
        waitUntil(() -> ((TextView) vip.findViewById(R.id.price1)).getText().length() > 0 || dialogText().contains("会员数据加载失败"));
        return vip;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startSendsALoggedOutUserToLoginFirst() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // With nobody logged in, start sends the user to LoginMiddleActivity instead of the VIP
        // screen.
        VipActivity.start(home);
        assertEquals(LoginMiddleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheThreePlansAndRefusesSubmitUntilAgreed() throws Exception {
        loggedIn("buyer01", "secret01");
        VipActivity vip = vipCentre();
        // The plans are shown in order and the first one is preselected, so payPrice starts at its
        // price; tapping vipLayout3 switches payPrice to the monthly plan.
        assertEquals("永久会员", text(vip, R.id.name1));
        assertEquals("¥68", text(vip, R.id.price1));
        assertEquals("¥36.5", text(vip, R.id.price2));
        assertEquals("0.1/天", text(vip, R.id.priceDesc2));
        assertEquals("0.4/天", text(vip, R.id.priceDesc3));
        assertEquals("支付¥68开通永久会员", text(vip, R.id.payPrice));
        tap(vip, R.id.vipLayout3);
        assertEquals("支付¥12开通月度会员", text(vip, R.id.payPrice));

        // Without the purchase notes ticked, submit only shows a message and starts no order page.
        tapExpecting(vip, R.id.submit, "请先阅读并同意购买须知");
        assertTrue(shadowOf(vip).getNextStartedActivity() == null);
    }

    /**
     * Submit, then play the order page: it hands over to the payment app, the user comes back.
     */
    private static ActivityController<? extends Activity> pay(VipActivity vip, Class<? extends Activity> page, String appUrl) throws Exception {
        // Ticks the purchase notes agreement, which submit requires.
        tap(vip, R.id.tvBuyNowAgree);
        tap(vip, R.id.submit);
        Intent order = shadowOf(vip).getNextStartedActivity();
        assertEquals(page.getName(), order.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, order).setup();
        WebView web = controller.get().findViewById(R.id.webView);
        // The order page must load exactly the OrderUrl it was started with, which carries the
        // plan, pay type and username.
        assertEquals(order.getStringExtra("OrderUrl"), shadowOf(web).getLastLoadedUrl());
        // The return value is ignored; the call only lets the page's client react to a link with
        // the payment app's scheme.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new Request(appUrl));
        // Pause, a short sleep and resume play leaving for the payment app and coming back, with a
        // measurable gap between the two.
        controller.pause();
        Thread.sleep(5);
        controller.resume();
        // Runs what the resume posted, so the paid/unpaid dialog the callers tap is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void weChatPayOpensTheOrderPageAndUnpaidStays() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With WeChat installed, the default pay method is WeChat pay, so the order carries type
        // wxpay.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        loggedIn("buyer02", "secret02");
        VipActivity vip = vipCentre();
        ActivityController<? extends Activity> page = pay(vip, WechatPayActivity.class, "weixin://wap/pay?prepayid=1");
        Uri order = Uri.parse(page.getIntent().getStringExtra("OrderUrl"));
        // No plan was tapped, so the order uses the preselected first plan.
        assertEquals("1", order.getQueryParameter("vipPriceId"));
        assertEquals("wxpay", order.getQueryParameter("type"));
        assertEquals("buyer02", order.getQueryParameter("username"));

        Dialog confirm = ShadowDialog.getLatestDialog();
        // The server still has buyer02 as non-VIP, so the refresh after paid leaves the VIP screen
        // open and the user without VIP.
        tap(confirm.findViewById(R.id.qtv_paid));
        assertTrue(page.get().isFinishing());
        shadowOf(vip).receiveResult(page.getIntent(), shadowOf(page.get()).getResultCode(), null);
        Dialog refreshing = ShadowDialog.getLatestDialog();
        assertTrue(refreshing.isShowing());
        waitUntil(() -> !refreshing.isShowing());
        assertFalse(vip.isFinishing());
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void aliPayOpensTheOrderPageAndAPaidUserIsCongratulated() throws Exception {
        loggedIn("buyer03", "secret03");
        VipActivity vip = vipCentre();
        tap(vip, R.id.vipLayout2);
        tap(vip, R.id.payAli);
        ActivityController<? extends Activity> page = pay(vip, AliPayActivity.class, "alipays://platformapi/startapp?appId=1");
        Uri order = Uri.parse(page.getIntent().getStringExtra("OrderUrl"));
        assertEquals("2", order.getQueryParameter("vipPriceId"));
        assertEquals("alipay", order.getQueryParameter("type"));

        // The server marks buyer03 as VIP before the page returns, so even the unpaid answer leads
        // to a refresh that finds VIP and congratulates the user.
        server.setVip("buyer03", "1");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.qtv_unpaid));
        shadowOf(vip).receiveResult(page.getIntent(), shadowOf(page.get()).getResultCode(), null);
        waitUntil(vip::isFinishing);
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        // Becoming VIP turns ads off globally.
        assertFalse(AdConfig.adEnabled);
        // The second plan's purchase is stored as the VIP type that the formatter names as the
        // yearly plan.
        assertEquals("年度会员", com.frank.ffmpeg.user.VipTypeFormatter.format(UserManager.getInstance().getUser().getVipType()));

        VipActivity again = vipCentre();
        tap(again, R.id.tvBuyNowAgree);
        // A fresh VIP screen refuses submit once the user is VIP, even with the purchase notes
        // ticked.
        tapExpecting(again, R.id.submit, "您已经是会员了");
    }

    @Test
    public void aFailingServerShowsTheLoadFailDialogWhoseRetryLoadsAgain() throws Exception {
        loggedIn("buyer04", "secret04");
        // The port is kept so that a new server can later answer at the same address the app uses.
        int port = server.port();
        server.stop();
        VipActivity vip = vipCentre();
        assertTrue(dialogText().contains("会员数据加载失败"));
        Dialog failed = ShadowDialog.getLatestDialog();
        tap(vip, R.id.tvBuyNowAgree);
        // While the plans are not loaded, submit repeats the load-failure message.
        tapExpecting(vip, R.id.submit, "会员数据加载失败");

        server = new StandInServer(port);
        // Retry reloads from the new server on the same port, and the prices then appear.
        clickText(failed, "重试");
        waitUntil(() -> text(vip, R.id.price1).equals("¥68"));

        server.stop();
        VipActivity second = vipCentre();
        // The exit button on the failure dialog finishes the VIP screen.
        clickText(ShadowDialog.getLatestDialog(), "退出");
        assertTrue(second.isFinishing());
    }

    @Test
    public void aServerWithoutPricesShowsTheLoadFailDialog() throws Exception {
        loggedIn("buyer05", "secret05");
        // A server that answers without prices is treated like a failed load.
        server.offerPrices(false);
        vipCentre();
        assertTrue(dialogText().contains("会员数据加载失败"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // No dialog that is still showing may contain the loading text, so the load failure
            // closed the loading dialog.
            assertFalse(shown.isShowing() && text(shown.getWindow().getDecorView()).contains("请稍后"));
        }
    }

    /**
     * The order page's navigation to the payment app.
     */
    private static class Request implements WebResourceRequest {
        /**
         * A fixed main-frame GET with a user gesture and no headers; only the URL differs between
         * calls.
         */
        private final Uri url;

        Request(String url) {
            this.url = Uri.parse(url);
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return true;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Map.of();
        }
    }
}

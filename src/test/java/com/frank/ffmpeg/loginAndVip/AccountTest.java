/*
 * Robolectric tests of the account screens against the server: account login, registration, WeChat
 * login, the user centre with password change and logout, and account deletion. Several tests
 * create an account with loggedIn and then log out locally, so the account exists on the server
 * but nobody is signed in. Form tests fill one field at a time with type and tap submit between
 * steps, so each tap meets the next validation in order before the server is asked. WeChat login
 * runs end to end: weChatAnswers sends the SDK's reply message and delivers it to WXEntryActivity,
 * and weChatLogin waits for the login screen to finish.
 */
package com.frank.ffmpeg.loginAndVip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frank.ffmpeg.AppTestCase;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.frank.ffmpeg.loginAndVip.ui.ChangePasswordActivity;
import com.frank.ffmpeg.loginAndVip.ui.LoginActivity;
import com.frank.ffmpeg.loginAndVip.ui.LoginMiddleActivity;
import com.frank.ffmpeg.loginAndVip.ui.RegisterActivity;
import com.frank.ffmpeg.loginAndVip.ui.UserActivity;
import com.frank.ffmpeg.user.UserManager;
import com.lucky.audioedit.R;
import com.lucky.audioedit.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class AccountTest extends AppTestCase {

    /**
     * Sets the text directly on the EditText, with no key events, so only what the screen reads on
     * submit matters.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void accountLoginChecksItsInputAndTheServer() throws Exception {
        // Leaves listener3 registered on the server but signed out locally, so the wrong password
        // below is rejected by the server rather than by a missing account.
        loggedIn("listener3", "secret3");
        UserManager.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The asserted order is: empty account, empty password, unticked agreement, then the
        // server's reply to wrong credentials; a new check would shift which message each tap
        // meets.
        tapExpecting(login, R.id.login, "请输入账号");
        type(login, R.id.et_account, "listener3");
        tapExpecting(login, R.id.login, "请输入密码");
        type(login, R.id.et_pass, "wrong!!");
        tapExpecting(login, R.id.login, "请阅读并勾选用户协议");
        // Ticking the agreement lets the next tap get past the local checks to the server.
        tap(login, R.id.agreeLayout);
        tapExpecting(login, R.id.login, "账号或密码错误");
        assertFalse(UserManager.getInstance().isLoggedIn());

        type(login, R.id.et_pass, "secret3");
        tapExpecting(login, R.id.login, "登录成功");
        assertEquals("listener3", UserManager.getInstance().getUser().getUsername());
        // A successful login sets RESULT_OK for the caller and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksItsInputAndTakenAccounts() throws Exception {
        // taken01 exists on the server, so once every local check passes, the register tap meets
        // the duplicate-account reply.
        loggedIn("taken01", "secret01");
        UserManager.getInstance().logout();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tapExpecting(register, R.id.register, "请输入账号");
        type(register, R.id.et_account, "abcde");
        // abcde has 5 characters, one below the 6-character minimum; 12345 tests the same minimum
        // for the password.
        tapExpecting(register, R.id.register, "账号的长度不能少于6个字符");
        type(register, R.id.et_account, "taken01");
        tapExpecting(register, R.id.register, "请输入密码");
        type(register, R.id.et_pass, "12345");
        tapExpecting(register, R.id.register, "密码的长度不能少于6个字符");
        type(register, R.id.et_pass, "123456");
        // The confirmation differs from the password by one character, which is enough for the
        // mismatch message.
        type(register, R.id.et_pass1, "1234567");
        tapExpecting(register, R.id.register, "密码不一致");
        type(register, R.id.et_pass1, "123456");
        tapExpecting(register, R.id.register, "请阅读并勾选用户协议");
        tap(register, R.id.agreeLayout);
        tapExpecting(register, R.id.register, "账号已存在");

        type(register, R.id.et_account, "newcomer");
        tapExpecting(register, R.id.register, "注册成功");
        assertEquals("newcomer", UserManager.getInstance().getUser().getUsername());
        // An account registered here gets loginType "1", while WeChat login gets "2", as checked
        // in weChatLoginRegistersThenLogsIn.
        assertEquals("1", UserManager.getInstance().getUser().getLoginType());
        assertTrue(register.isFinishing());
    }

    /**
     * WeChat's part: answering the auth request with a code.
     */
    private static void weChatAnswers(String code) {
        // The reply carries only the code; toBundle writes it into the bundle in the form the SDK
        // reads back.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is aimed at the app's own package and its WXEntryActivity, as a reply from
        // WeChat would be.
        args.targetPkgName = "com.lucky.audioedit";
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // send starts an activity instead of calling the entry class, so the delivered intent has
        // to be found in the application's queue of started activities.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer;
        // Each pass removes one queued intent; the loop stops at the first one that names
        // WXEntryActivity.
        do {   // after the app's own request to WeChat
            answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!WXEntryActivity.class.getName().equals(answer.getComponent().getClassName()));
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");   // WeChat marks its messages so
        // Only create runs on the entry activity; that is enough for it to receive the reply and
        // finish the login.
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
    }

    private LoginMiddleActivity weChatLogin(String openid) {
        // Registering a package named com.tencent.mm makes WeChat look installed; without it the
        // login fails, as weChatLoginNeedsTheAgreementAndWeChat checks.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        LoginMiddleActivity screen = Robolectric.buildActivity(LoginMiddleActivity.class).setup().get();
        tap(screen, R.id.agreeLayout);
        tap(screen, R.id.wechat);
        // The server issues a code bound to this openid and nickname, and the app exchanges it
        // after WXEntryActivity receives it.
        weChatAnswers(server.issueWechatCode(openid, "微信听众"));
        // The exchange with the server is asynchronous, and the login screen finishes only once
        // the user is signed in.
        waitUntil(screen::isFinishing);
        return screen;
    }

    @Test
    public void weChatLoginRegistersThenLogsIn() {
        weChatLogin("oWx-listener");
        User user = UserManager.getInstance().getUser();
        assertEquals("oWx-listener", user.getUsername());
        assertEquals("微信听众", user.getNickName());
        assertEquals("2", user.getLoginType());

        UserManager.getInstance().logout();
        weChatLogin("oWx-listener");
        // Logging in again with the same openid must give the same user id, so the first login
        // registered the account and the second reused it.
        assertEquals(user.getId(), UserManager.getInstance().getUser().getId());
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndWeChat() {
        LoginMiddleActivity screen = Robolectric.buildActivity(LoginMiddleActivity.class).setup().get();
        tapExpecting(screen, R.id.wechat, "请阅读并勾选用户协议");
        tap(screen, R.id.agreeLayout);
        // With the agreement ticked but no WeChat package installed, the tap fails and no user is
        // signed in.
        tapExpecting(screen, R.id.wechat, "登录失败");
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void userCentreShowsTheAccountChangesThePasswordAndLogsOut() throws Exception {
        loggedIn("listener4", "secret4");
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("listener4", ((TextView) centre.findViewById(R.id.username)).getText().toString());
        // A freshly created account is not VIP, and the password change row is visible for an
        // account of this login type.
        assertEquals("未开通会员", ((TextView) centre.findViewById(R.id.vipState)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.changePassword).getVisibility());

        tap(centre, R.id.changePassword);
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Robolectric does not start activities, so the change-password screen is built by hand
        // after its intent has been checked.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        tapExpecting(change, R.id.edit, "请输入旧密码");
        type(change, R.id.et_pass, "not-mine");
        tapExpecting(change, R.id.edit, "请输入新密码");
        type(change, R.id.et_pass1, "12345");
        tapExpecting(change, R.id.edit, "新密码的长度不能少于6个字符");
        type(change, R.id.et_pass1, "newsecret");
        tapExpecting(change, R.id.edit, "密码不一致");
        type(change, R.id.et_pass2, "newsecret");
        // The old password is checked only after every local check has passed, and it is the
        // server that rejects not-mine.
        tapExpecting(change, R.id.edit, "旧密码错误");
        type(change, R.id.et_pass, "secret4");
        tapExpecting(change, R.id.edit, "密码修改成功");

        tap(centre, R.id.loginOut);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(centre.isFinishing());

        // the new password is the one the server takes
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logging in with newsecret after logout shows that the server stored the change, not just
        // the local user.
        type(login, R.id.et_account, "listener4");
        type(login, R.id.et_pass, "newsecret");
        tap(login, R.id.agreeLayout);
        tapExpecting(login, R.id.login, "登录成功");
    }

    @Test
    public void deleteAccountRemovesItFromTheServer() throws Exception {
        loggedIn("listener5", "secret5");
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        tap(centre, R.id.delAccount);
        // The button in the confirmation dialog is found by its text and tapped.
        clickText(ShadowDialog.getLatestDialog(), "注销");
        waitUntil(centre::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getUser());
        // Deletion must clear the local user and also remove the account from the server.
        assertFalse(server.hasUser("listener5"));
    }
}

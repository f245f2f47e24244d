/*
 * Lazily created singleton that prepares the customer-service chat SDK and opens a chat for the
 * current user. The private constructor runs init once, which chooses the SDK's request base and
 * installs KefuImageLoader before any chat is started. startKefuChat first uploads a JSON object
 * of app, device and account fields. It then starts the chat with a display name: the username for
 * login type "1", otherwise the nickname.
 */
package com.frank.ffmpeg.kefu;

import android.os.Build;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import com.lucky.audioedit.R;

public class KefuManager {

    private KfStartHelper kfStartHelper;

    /**
     * INSTANCE is built on the first getInstance call, and JVM class initialization ensures it is
     * created once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final KefuManager INSTANCE = new KefuManager();
    }

    public static KefuManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Maps login type codes to Chinese labels, and any unmatched code gets 未知; a null loginType
     * throws NullPointerException from the string switch.
     */
    private String getLoginTypeName(String loginType){
        switch (loginType){
            case "5":
                return "手机号登录";
            case "1":
                return "账号登录";
            case "4":
                return "华为账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "6":
                return "验证码登录";
        }
        return "未知";
    }

    private void init() {
        kfStartHelper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        kfStartHelper.setImageLoader(new KefuImageLoader());
    }

    private void uploadUserInfo(User user) {
        // All fields go into one object, so if any put throws JSONException, setUserOtherParams is
        // skipped and nothing is sent.
        JSONObject otherParams = new JSONObject();
        try {
            otherParams.put("包名", "com.lucky.audioedit");
            otherParams.put("App版本", "v1.2.2");
            otherParams.put("App名称", App.getInstance().getString(R.string.app_name));
            otherParams.put("公司", App.getInstance().getString(R.string.companyname));
            otherParams.put("渠道", App.getInstance().getString(R.string.channel));
            otherParams.put("手机型号", Build.MODEL);
            otherParams.put("手机类型", Build.BRAND);
            otherParams.put("手机系统版本", Build.VERSION.RELEASE);
            otherParams.put("AndroidSDK", Build.VERSION.SDK_INT);
            otherParams.put("用户ID", user.getId());
            otherParams.put("用户名", user.getUsername());
            otherParams.put("用户昵称", user.getNickName());
            otherParams.put("会员用户", UserManager.getInstance().isVip() ? "是" : "不是");
            otherParams.put("用户登录方式", getLoginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams("", otherParams, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void startKefuChat() {

        // A null user would throw NullPointerException inside uploadUserInfo before the chat
        // starts.
        User user = UserManager.getInstance().getUser();
        uploadUserInfo(user);
        String userNickname = "";
        // For loginType "1" with username "abc" the name is "abc"; for any other type, null
        // included, it is the nickname.
        if("1".equals(user.getLoginType()))userNickname = user.getUsername();
        else userNickname = user.getNickName();
        kfStartHelper.initSdkChat("YOUR_MOOR_ACCESS_ID", userNickname, user.getId());
    }

    private KefuManager() {
        init();
    }

}

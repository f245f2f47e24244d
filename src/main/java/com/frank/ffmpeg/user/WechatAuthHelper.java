/*
 * One helper at a time holds the WeChat API object and the caller's callback, and register
 * replaces it. Because register posts the auth request to the main looper, a setCallback made on
 * the main thread right after register takes effect before the request is sent. WeChat's reply
 * comes back through onResp, which turns it into exactly one of the three callback methods.
 */
package com.frank.ffmpeg.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：register 之后发出授权请求（调用方先设好回调），微信的应答经 WXEntryActivity 回到 Callback
 */
public class WechatAuthHelper {

    public interface Callback {
        void onSuccess(String code);

        void onFail();

        void onCancel();
    }

    private static WechatAuthHelper instance;

    private final IWXAPI api;
    private Callback callback;

    private WechatAuthHelper(IWXAPI api) {
        this.api = api;
    }

    public static void register(Activity activity, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
        instance = new WechatAuthHelper(api);
        // Posting instead of calling directly delays the request until the current main-thread
        // task ends.
        new Handler(Looper.getMainLooper()).post(instance::sendAuthRequest);
    }

    public static WechatAuthHelper getInstance() {
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public IWXAPI getApi() {
        return api;
    }

    private void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // 未安装微信或发送失败
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            callback.onFail();
        }
    }

    /**
     * 微信的应答
     */
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response yields a code; success from any other response type
        // is treated as failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            callback.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFail();
        }
    }
}

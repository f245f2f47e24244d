/*
 * Receives the SDK's callback intent, hands it to the shared WechatAuthHelper's API so that the
 * SDK can call back onReq or onResp, and then finishes. Requests are ignored, and only responses
 * are forwarded to the helper's onResp.
 */
package com.lucky.audioedit.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.frank.ffmpeg.user.WechatAuthHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调入口：把微信的应答交给 WechatAuthHelper
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatAuthHelper helper = WechatAuthHelper.getInstance();
        if (helper != null) {
            helper.getApi().handleIntent(getIntent(), this);
        }
        // Finishes whether or not a helper exists, so this entry screen does not stay open after
        // the intent is handed on.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatAuthHelper.getInstance().onResp(resp);
    }
}

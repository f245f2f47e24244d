/*
 * Shows one of three documents in a WebView, chosen by the "type" extra. Type 0 fetches the
 * privacy-policy page address from the server, type 2 loads a bundled purchase notice, and any
 * other value loads a bundled user agreement. The server request goes through RxHttp and is tied
 * to the activity's lifecycle by RxLife. It falls back to a bundled privacy page on a code other
 * than 200 or on an error. When any page finishes loading, the WebViewClient calls JavaScript
 * functions in it to fill in the company and app names and, depending on type and ad state, extra
 * text.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.ad.AdSdkManager;
import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.model.ChannelIdConfig;
import com.frank.ffmpeg.loginAndVip.model.PolicyInfoModel;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

@SuppressLint("all")
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    private void loadPolicyInfo() {
        showLoading("加载中...");
        // Sent as form fields. The loading dialog shown above is hidden in onComplete after a
        // response, or in onError.
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.lucky.audioedit");
        request.add("channelId", ChannelIdConfig.getValue());

        request.toObservable(PolicyInfoModel.class).to(RxLife.to(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel model) {
                System.out.println("onNext: " + model);
                // Only code 200 uses the server page. Its address is the server base URL, then
                // "m/", then the returned page path.
                if (model.getCode() == 200) {
                    webView.loadUrl(App.getServerUrl() + "m/" + model.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                hideLoading();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                hideLoading();
                System.out.println("onComplete");
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * type selects the document in init: 0, 2, or any other value.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls made after each page
        // finishes. The callbacks ignore the returned values.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The names are placed into the script between single quotes.
                PrivacyActivity.this.webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", value -> {
                });
                PrivacyActivity.this.webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", value -> {
                });
                // type is captured from init, so only the purchase notice gets the VIP content
                // text.
                if (type == 2) {
                    PrivacyActivity.this.webView.evaluateJavascript("setVipContent('音频裁剪、音频拼接、音频格式转换、丰富玩法、纯净无广告')", value -> {
                    });
                }
                // The ad notice is added only if ads are enabled at the moment the page finishes
                // loading.
                if (AdSdkManager.isAdEnabled()) {
                    PrivacyActivity.this.webView.evaluateJavascript("setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')", value -> {
                    });
                }
            }
        });

        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicyInfo();
        } else if (type == 2) {
            topBar.setTitle("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }
}

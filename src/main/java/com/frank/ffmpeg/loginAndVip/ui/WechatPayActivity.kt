package com.frank.ffmpeg.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.frank.ffmpeg.base.BaseActivity
import com.frank.ffmpeg.util.FuncSwitchUtils
import com.lucky.audioedit.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.login_activity_wechat_pay.*

@SuppressLint("all")
class WechatPayActivity : BaseActivity() {
    private var payPending = false
    private var lastPauseTime = 0L
    // Refreshed from FuncSwitchUtils on each non-weixin navigation, not only in init.
    private var referer:String = ""
    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // A missing or empty extra ends the activity before any view setup.
        if (orderUrl == null || orderUrl.isEmpty()) {
            finish()
            return
        }


        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        referer = FuncSwitchUtils.getPayReferer()
        // When no referer is available yet, getSwitchValue is called here; onDestroy calls it
        // again.
        if (TextUtils.isEmpty(referer)){
            FuncSwitchUtils.getSwitchValue()
        }
        webView.settings.javaScriptEnabled = true //设置js可用
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true


        webView.webChromeClient = object : WebChromeClient() {
            override  fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // 在这里网页加载完成，进行相关操作
                if (newProgress == 100){
                    hideLoading()
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()// 证书校验失败时取消加载
            }


            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (isWeChatAvailable()) {
                    if (url.contains("weixin://")) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        mContext.startActivity(intent)
                        payPending = true
                    } else {
                        referer = FuncSwitchUtils.getPayReferer()
                        if (referer.length == 0) {
                            referer = "https://www.referer.example/"
                        }
                        val header = HashMap<String, String>()
                        header["Referer"] = referer
                        webView.loadUrl(url, header)
                        return false
                    }
                } else {
                    showErrorTip(topBar,"请先安装微信，再发起支付")
                }

                return true
            }
        }

        showLoading("")
        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)

    }
    /**
     * 检测微信是否安装
     */
    private fun isWeChatAvailable(): Boolean {
        // The SDK check comes first. Only when it reports WeChat missing is the installed package
        // list scanned for its package name, and that scan's result is returned.
        val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            //尝试获取全部已安装应用的信息
            val packageManager = mContext.packageManager
            val installedPackages = packageManager.getInstalledPackages(0)

            // 检查微信应用的包名
            val weChatPackageName = "com.tencent.mm"
            var weChatInstalled = false

            // 遍历所有应用的信息
            for (packageInfo in installedPackages) {
                if (packageInfo.packageName == weChatPackageName) {
                    weChatInstalled = true
                    break
                }
            }
            return weChatInstalled
        }
        return true
    }

    override fun getLayoutId(): Int {
       return R.layout.login_activity_wechat_pay
    }

    override fun onDestroy() {
        FuncSwitchUtils.getSwitchValue()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        println("onPause")
        lastPauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        //暂停后立即恢复时不处理
        if (System.currentTimeMillis() - lastPauseTime < 1L) {
            return
        }
        // Cleared before showing, so a later resume does not open a second dialog.
        if (payPending) {
            payPending = false
            showPaymentDialog()
        }
    }

    private fun showPaymentDialog() {
        // 显示确认对话框
        val msgDialog = Dialog(mContext, R.style.CustomDialog)
        // setCancelable(false) is not called here, so under Dialog defaults the back key can close
        // it without a result. Both buttons share one listener that sets RESULT_OK and finishes.
        msgDialog.setContentView(R.layout.login_dialog_wechat_pay)
        val confirmListener = View.OnClickListener { v ->
            msgDialog.dismiss()
            setResult(RESULT_OK)
            finish()
        }
        msgDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid).setOnClickListener(confirmListener)
        msgDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid).setOnClickListener(confirmListener)
        msgDialog.show()
    }



    companion object {
        @JvmStatic
        fun createIntent(context: Context?, orderUrl: String): Intent {
            val intent = Intent(context, WechatPayActivity::class.java)
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }
    }

}

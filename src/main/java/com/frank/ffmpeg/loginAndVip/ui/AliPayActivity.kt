/*
 * Shows an order page in a WebView, hands Alipay links to the installed Alipay app, and asks the
 * user to confirm once they come back. init reads the order URL from the intent extra set by
 * createIntent, configures the WebView and starts loading, and shouldOverrideUrlLoading routes
 * each navigation. openAlipayUrl sets payPending when the external app starts. onResume turns that
 * flag into a one-time confirmation dialog that finishes with RESULT_OK.
 */
package com.frank.ffmpeg.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.frank.ffmpeg.base.BaseActivity
import com.lucky.audioedit.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import kotlinx.android.synthetic.main.login_activity_wechat_pay.*

@SuppressLint("all")
class AliPayActivity : BaseActivity() {
    private var payPending = false
    private var lastPauseTime = 0L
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

            // Returns true for every URL, so the WebView never navigates on its own. URLs
            // containing alipay, which covers alipays:, go to openAlipayUrl. Other URLs containing
            // http, which covers https, are loaded into this WebView. Anything else, such as a
            // tel: link, is dropped.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.contains("alipays:") || url.contains("alipay")){
                    openAlipayUrl(url)
                }else{
                    if (url.contains("http") || url.contains("https")){
                        webView.loadUrl(url)
                    }
                }
                return true
            }
        }

        // The loading indicator stays up until the chrome client sees progress 100.
        showLoading("")
        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)


    }



    override fun getLayoutId(): Int {
       return R.layout.login_activity_wechat_pay
    }


    private fun openAlipayUrl(url: String) {

        // If no app can handle the URL, startActivity throws and payPending stays false, so no
        // dialog follows.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            mContext.startActivity(intent)
            payPending = true
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(topBar,"请先安装支付宝，再发起支付")
        }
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
        // Cleared before showing, so returning again does not open a second dialog.
        if (payPending) {
            payPending = false
            showPaymentConfirm()
        }
    }


    private fun showPaymentConfirm() {
        // 显示确认对话框
        val msgDialog = Dialog(mContext, R.style.CustomDialog)
        // The dialog cannot be dismissed by back or by an outside touch. Both buttons share one
        // listener, so either one sets RESULT_OK and finishes.
        msgDialog.setCancelable(false)
        msgDialog.setCanceledOnTouchOutside(false)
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
            val intent = Intent(context, AliPayActivity::class.java)
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }
    }

}

/*
 * Asks the server whether this build needs updating, and opens an update dialog on a 200 reply.
 * checkAppVersion posts the request and moves the reply to the main thread. It then hands the
 * reply code to the caller's event first. After that it calls showUpgradeDialog with the reply's
 * model, which configures the update singleton and starts it.
 */
package com.frank.ffmpeg.util

import com.frank.ffmpeg.App
import com.frank.ffmpeg.model.AppUpdateModel
import com.frank.ffmpeg.model.AppUpdateResp
import com.lucky.audioedit.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils
import update.UpdateConfig

object CheckVersionUtils {

    @JvmStatic
    fun checkAppVersion(
        event: (code: Int) -> Unit = {}
    ) {
        val param = RxHttp.postForm("api/appIsRenew")
        param.add("appid", "YOUR_APP_ID")
        // The version code is sent as a fixed 122 rather than read from the installed package.
        param.add("versionCode", 122)
        param.add("channel", App.getContext().getString(R.string.channel))
        param.toObservable(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The callback gets every reply code, non-200 ones included, before any dialog is
                // shown.
                event.invoke(it.code)
                if (it.code == 200) {
                    showUpgradeDialog(it.obj)
                }

            }

    }

    private fun showUpgradeDialog(model: AppUpdateModel) {
        val config = UpdateConfig()
        // Only an isRenew equal to 1 sets force; 0 or any other value leaves force off.
        config.force = model.isRenew == 1
        config.alwaysShowDownLoadDialog = true
        val utils = UpdateAppUtils.getInstance()
        utils.apkUrl(model.apkUrl)
        utils.updateTitle("版本更新")
        utils.updateConfig(config)
        utils.updateContent("更新版本：${model.versionName}\n${model.renewContent}")
        utils.update()
    }
}

package com.frank.ffmpeg.util

import com.frank.ffmpeg.App
import com.frank.ffmpeg.model.AppUpdateModel
import com.frank.ffmpeg.model.AppUpdateResp
import com.lucky.audioedit.R
import g.a.a.a.b.b
import rxhttp.wrapper.param.r
import update.UpdateAppUtils

object CheckVersionUtils {

    @JvmStatic
    fun checkAppVersion(
        event: (code: Int) -> Unit = {}
    ) {
        val param = r.q("api/appIsRenew")
        param.u("appid", "YOUR_APP_ID")
        param.u("versionCode", 122)
        param.u("channel", App.b().getString(R.string.channel))
        param.c(AppUpdateResp::class.java)
            .c(b.b())
            .f {
                event.invoke(it.code)
                if (it.code == 200) {
                    showUpgradeDialog(it.obj)
                }

            }

    }

    private fun showUpgradeDialog(model: AppUpdateModel) {
        val config = i.b()
        config.p(model.isRenew == 1)
        config.o(true)
        val utils = UpdateAppUtils.c()
        utils.a(model.apkUrl)
        utils.m("版本更新")
        utils.k(config)
        utils.l("更新版本：${model.versionName}\n${model.renewContent}")
        utils.j()
    }
}

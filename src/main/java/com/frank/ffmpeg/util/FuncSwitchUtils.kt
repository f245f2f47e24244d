/*
 * Decides whether a non-VIP user may use a feature. It combines the local VIP flag, a per-feature
 * use count kept in shared preferences, and a server switch. getSwitchValue loads the switch into
 * switchSetData. canUse reads the count that addUseCount raises under the same funName key. canUse
 * and canUseByPosition each first start refreshUserStatus, which may log the user out when the
 * server's VIP state disagrees with the local one.
 */
package com.frank.ffmpeg.util

import com.frank.ffmpeg.App
import com.frank.ffmpeg.loginAndVip.model.ApiModel
import com.frank.ffmpeg.loginAndVip.model.User
import com.frank.ffmpeg.model.SwitchSetData
import com.frank.ffmpeg.model.SwitchSetModel
import com.frank.ffmpeg.user.UserManager
import com.lucky.audioedit.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

object FuncSwitchUtils {
    private const val spName = "FuncSwitchConfig"
    private const val spUseCount = "FuncUseCount"
    const val funcEdit = "Edit"

    /**
     * One free use per feature. A count of 0 allows use; after one addUseCount the count is 1 and
     * canUse returns false.
     */
    private const val freeUseCount = 1

    /**
     * Stays null until getSwitchValue gets a 200 reply. Non-200 replies keep the previous value.
     */
    private var switchSetData: SwitchSetData? = null //开关设置状态

    private fun initSpUtils(): SharedPreferencesUtils {
        return SharedPreferencesUtils(App.getContext(), spName)
    }

    /**
     * 添加使用次数
     */
    @JvmStatic
    fun addUseCount(funName: String) {
        if (UserManager.getInstance().isVip()) return
        val sp = initSpUtils()
        // Counting stops while the VIP switch is on, because canUse then refuses every non-VIP
        // user anyway.
        if (!isOpenVipSwitch()) {
            sp.putValue(
                "$spUseCount$funName",
                sp.getValue("$spUseCount$funName", 0) + 1
            )
        }
    }

    /**
     * 免费用户是否可以使用
     *  @param funName 功能标记
     * */
    @JvmStatic
    fun canUse(funName: String): Boolean {
        // The refresh reply is observed on the main thread, so when called there it cannot land
        // before this check. The check uses the VIP state as it is now.
        refreshUserStatus()
        if (UserManager.getInstance().isVip()) {
            return true
        }
        val sp = initSpUtils()
        val userUseCount = sp.getValue("$spUseCount$funName", 0)
        // The switch overrides the count: with if_need_vip true, even a feature never used returns
        // false.
        if (isOpenVipSwitch()) {
            return false
        }
        return userUseCount < freeUseCount
    }

    @JvmStatic
    fun canUseByPosition(position: Int, freeCount: Int = 2): Boolean {
        refreshUserStatus()
        if (UserManager.getInstance().isVip()) {
            return true
        }
        // With the default freeCount of 2, positions 0 and 1 are free and positions 2 onward need
        // VIP.
        if (position < freeCount) {
            return true
        }
        return false
    }

    @JvmStatic
    fun getSwitchValue() {
        val param = RxHttp.postForm("api/switch/getSwitchValueByParam")
        param.add("appid", "YOUR_APP_ID")
        param.add("channel", App.getContext().getString(R.string.channel))
        param.toObservable(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.code == 200) {
                    switchSetData = it.data
                }
            }
    }

    private fun isOpenVipSwitch(): Boolean {
        // While switchSetData is still null this is false, so free counting applies until the
        // switch loads.
        return switchSetData?.if_need_vip == true

    }

    @JvmStatic
    fun refreshUserStatus() {
        val param = RxHttp.postForm("api/userIsVip")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserManager.getInstance().getUserId())
        param.toObservable(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.code == 200) {
                    val user: User = it.obj
                    // Logs out when the local VIP flag and the server's isVip disagree. Examples
                    // are local VIP with server 0, or local non-VIP with server 1. Any other isVip
                    // value changes nothing.
                    if (UserManager.getInstance().isVip() && user.isVip == 0 //登录vip过期
                        || !UserManager.getInstance().isVip() && user.isVip == 1  //登录不vip，购买vip
                    ) {
                        UserManager.getInstance().logout()
                    }
                } else if (it.code == -1) {
                    UserManager.getInstance().logout()
                }
            }
    }

    fun getPayReferer(): String {
        // Returns an empty string until switch data has loaded.
        return switchSetData?.payReferer ?: ""

    }
}

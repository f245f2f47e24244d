/*
 * Maps the build's channel string resource to a numeric id; getValue returns null when the
 * resource value has no entry in the table.
 */
package com.frank.ffmpeg.loginAndVip.model

import com.frank.ffmpeg.App
import com.lucky.audioedit.R

object ChannelIdConfig {
    private val values = hashMapOf(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17,
        "honor" to 21,
    )


    @JvmStatic
    fun getValue(): Int? {
        return values[App.getContext().getString(R.string.channel)]
    }
}

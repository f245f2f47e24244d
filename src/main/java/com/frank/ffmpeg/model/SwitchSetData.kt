/*
 * Server switch values. An if_need_vip of true blocks all free use for non-VIP users.
 */
package com.frank.ffmpeg.model

class SwitchSetData {

    var if_need_vip = false  //是否需要vip了
    var payReferer = ""
}

/*
 * Plain holder of policy fields, each defaulting to 0 or an empty string; toString prints pageUrl
 * only.
 */
package com.frank.ffmpeg.loginAndVip.model

class PolicyInfoObjModel {
    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }


}

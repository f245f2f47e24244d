/*
 * Holds a response code, message and policy object, each defaulting to a non-null value.
 */
package com.frank.ffmpeg.loginAndVip.model

class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()
    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }


}

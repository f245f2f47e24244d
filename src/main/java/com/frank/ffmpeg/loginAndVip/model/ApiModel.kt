/*
 * Response wrapper for account requests; UserManager checks code before taking the User in obj.
 */
package com.frank.ffmpeg.loginAndVip.model

/**
 * 账号接口的返回：code 200 成功，obj 为用户
 */
class ApiModel {
    var code: Int = 0
    var msg: String = ""
    var obj: User = User()
}

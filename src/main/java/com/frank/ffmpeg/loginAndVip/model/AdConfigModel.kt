/*
 * Plain holder for a response code and message, filled from the server's reply.
 */
package com.frank.ffmpeg.loginAndVip.model

class AdConfigModel {
    var code: Int = 0
    var msg: String = ""
}

/*
 * Reply wrapper: a code of 200 makes the version check open the upgrade dialog using obj.
 */
package com.frank.ffmpeg.model

class AppUpdateResp {

    var code = 0
    var msg = ""
    var obj = AppUpdateModel()
}

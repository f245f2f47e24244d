/*
 * Holds the update details that the version check shows in its upgrade dialog.
 */
package com.frank.ffmpeg.model

class AppUpdateModel {
    var versionName = ""
    var appName = ""
    var renewContent = ""
    var apkUrl = ""
    var isRenew = 1
}

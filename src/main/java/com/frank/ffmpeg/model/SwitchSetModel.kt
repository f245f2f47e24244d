/*
 * Reply wrapper: data is kept as the switch state only when code is 200.
 */
package com.frank.ffmpeg.model

class SwitchSetModel {

    var code = 0
    var msg = ""
    var data = SwitchSetData()
}

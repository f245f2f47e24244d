/*
 * Singleton (Int) -> Unit function that just prints its argument.
 */
package com.frank.ffmpeg.dialog

object VipExpireDialog1: Function1<Int, Unit> {
    override fun invoke(type:Int) {
        println(type)
    }
}

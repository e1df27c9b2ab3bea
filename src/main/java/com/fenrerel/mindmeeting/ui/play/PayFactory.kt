/*
 * Maps a payment type string to a Pay implementation.
 */
package com.fenrerel.mindmeeting.ui.play

object PayFactory {
    fun getPayByType(type: String): Pay? {
        return when(type) {
            "alipay_app" -> ZfbAppPay()
            "wechat_app" -> ZfbAppPay()
            else -> {
                // Unrecognised types yield null, so callers must handle a missing payment method.
                null
            }
        }
    }
}

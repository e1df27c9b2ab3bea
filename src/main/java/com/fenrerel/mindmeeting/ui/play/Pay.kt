/*
 * Contract for a payment method: one suspend call that reports a success flag and a message to a
 * callback.
 */
package com.fenrerel.mindmeeting.ui.play

import android.app.Activity

interface Pay {
    suspend fun pay(activity: Activity,payItem: String?, call: (Boolean,String) -> Unit)
}

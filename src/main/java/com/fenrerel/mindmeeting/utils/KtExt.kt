/*
 * Shared Kotlin extensions: a preferences DataStore with its keys, shortcuts for starting
 * activities, and dp/sp conversion to whole pixels. The unit conversions read display metrics from
 * the MyApp instance, so they depend on that application object.
 */
package com.fenrerel.mindmeeting.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.fragment.app.Fragment
import com.fenrerel.mindmeeting.MyApp

/**
 * The delegate keeps one DataStore per process for the "settings" file, so every Context reaches
 * the same store.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
/**
 * Keys for that store; reading a value back needs the same name, and a missing entry reads as
 * null.
 */
val keyUserAgreePrivate = booleanPreferencesKey("KEY_USER_AGREE_PRIVATE")
val keyAppInstall = booleanPreferencesKey("KEY_APP_INSTALL")
val keyMainImage = stringPreferencesKey("KEY_MAIN_IMAGE")

/**
 * Starts the given activity with an explicit Intent that carries no extras.
 */
fun <T: Activity> Activity.startFromSelf(clazz: Class<T>) {
    startActivity(Intent(this, clazz))
}

fun <T: Activity> Fragment.startActivityFromSelf(clazz: Class<T>) {
    startActivity(Intent(activity, clazz))
}

fun Int.dp(): Int {
    // The float result is truncated, not rounded: 3 dp at density 2.625 gives 7.875, which is
    // returned as 7.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), MyApp.getApp().resources?.displayMetrics).toInt()
}

fun Int.sp(): Int {
    // Same as dp but also scaled by the user's font scale, so text-size settings change the
    // result.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), MyApp.getApp().resources?.displayMetrics).toInt()
}

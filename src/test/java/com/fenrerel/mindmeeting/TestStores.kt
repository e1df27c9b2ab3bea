/*
 * Gives Java tests blocking access to the app's preferences DataStore, to wipe it or to check that
 * it holds no keys.
 */
package com.fenrerel.mindmeeting

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.fenrerel.mindmeeting.utils.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The app's DataStore "settings", as a test reads and clears it. */
object TestStores {
    /**
     * JvmStatic lets Java call these as TestStores.clearSettings without going through INSTANCE.
     */
    @JvmStatic
    fun clearSettings(context: Context) = runBlocking { context.dataStore.edit { it.clear() } }

    @JvmStatic
    fun settingsEmpty(context: Context): Boolean = runBlocking { context.dataStore.data.first().asMap().isEmpty() }
}

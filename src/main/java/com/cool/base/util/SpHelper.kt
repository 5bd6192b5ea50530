/*
 * Wraps the app_settings SharedPreferences file; getInstance builds a new wrapper on each call,
 * and every put goes through save, which runs the edits on one editor and then commits or applies.
 */
package com.cool.base.util

import android.content.Context
import android.content.SharedPreferences
import com.syrovio.xeffect.App

/** The app's settings store. */
class SpHelper private constructor(val sp: SharedPreferences) {

    fun putBoolean(key: String, value: Boolean, commit: Boolean) = save(commit) { putBoolean(key, value) }

    fun putInt(key: String, value: Int, commit: Boolean) = save(commit) { putInt(key, value) }

    fun put(key: String, value: Boolean, commit: Boolean) = putBoolean(key, value, commit)

    private fun save(commit: Boolean, write: SharedPreferences.Editor.() -> Unit) {
        val editor = sp.edit()
        editor.write()
        // commit writes to disk before returning, its result dropped here; apply updates memory at
        // once and writes in the background.
        if (commit) editor.commit() else editor.apply()
    }

    companion object {
        private const val NAME = "app_settings"

        /** A null context (an activity's before it is attached) stands for the application. */
        @JvmStatic
        fun getInstance(context: Context?) =
            SpHelper((context ?: App.getContext()).getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}

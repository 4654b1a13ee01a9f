package com.fenrero.fenrero.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceHelper {

    fun defaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun customPrefs(context: Context, name: String): SharedPreferences = context.getSharedPreferences(name,
            Context.MODE_PRIVATE)

    /**
     * The edits are committed with apply(). The write to disk happens in the background, while
     * readers in this process see the new values at once.
     */
    inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    @SuppressLint("CommitPrefEdits")
    operator fun SharedPreferences.set(key: String, value: Any?) {
        // A null value matches the String? branch, so it goes through putString. Any type not
        // listed here throws.
        when (value) {
            is String? -> edit { it.putString(key, value) }
            is Int -> edit { it.putInt(key, value) }
            is Boolean -> edit { it.putBoolean(key, value) }
            is Float -> edit { it.putFloat(key, value) }
            is Double -> {
                val convertedToString = if (value == 0.0) {
                    "0"
                } else if (!value.hasFraction())
                    value.toInt().toString()
                else value.toString()

                edit { it.putString(key, convertedToString) }
            }
            is Long -> edit { it.putLong(key, value) }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * finds value on given key.
     * [T] is the type of value
     * @param defaultValue optional default value - will take null for strings, false for bool, 0 for int and -1 for other numeric values if [defaultValue] is not specified
     */
    inline operator fun <reified T : Any> SharedPreferences.get(key: String,
                                                                defaultValue: Any? = null): T? =
            when (T::class) {
                // A defaultValue whose type doesn't match T is dropped by as?, and that type's
                // fallback is used instead. For example, get<Int>(key, 5L) returns 0 when the key
                // is missing.
                String::class -> getString(key, defaultValue as? String) as T?
                Int::class -> getInt(key, defaultValue as? Int ?: 0) as T?
                Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T?
                Float::class -> getFloat(key, defaultValue as? Float ?: -1f) as T?
                Long::class -> getLong(key, defaultValue as? Long ?: -1) as T?
                Double::class -> (getString(key, defaultValue as? String)?.toDouble() ?: defaultValue as? Double) as T?
                else -> throw UnsupportedOperationException("Not yet implemented")
            }

    /**
     * Plain-argument forms of the two operators above, for callers that write
     * PreferenceHelper.set(prefs, key, value) and PreferenceHelper.get(prefs, key, default). Their
     * JVM names differ because the operators already take the plain ones.
     */
    @JvmName("setValue")
    fun set(prefs: SharedPreferences, key: String, value: Any?) = prefs.set(key, value)

    @JvmName("getValue")
    inline fun <reified T : Any> get(prefs: SharedPreferences, key: String,
                                     defaultValue: Any? = null): T? = prefs.get<T>(key, defaultValue)
}

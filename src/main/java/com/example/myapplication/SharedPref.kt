package com.example.myapplication

import android.content.Context
import android.content.SharedPreferences

/**
 * The manual-update screen's settings: the link to the update's json file and the Bluetooth
 * secrets; "not set" when a value is missing.
 */
object SharedPref {

    private const val NOT_SET = "not set"
    private const val KEY_LINK = "manual_update_link"
    private const val KEY_BLE = "ble_secrets"
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("manual_update", Context.MODE_PRIVATE)
    }

    fun read(): String = prefs.getString(KEY_LINK, NOT_SET) ?: NOT_SET

    fun write(link: String) {
        prefs.edit().putString(KEY_LINK, link).apply()
    }

    fun delete() {
        prefs.edit().remove(KEY_LINK).apply()
    }

    fun readBLE(): String = prefs.getString(KEY_BLE, NOT_SET) ?: NOT_SET
}

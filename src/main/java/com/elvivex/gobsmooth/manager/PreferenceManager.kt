/*
 * A static wrapper over one private SharedPreferences file. initializePreferenceManager must run
 * first, as MyApplication.onCreate does; until then every accessor throws on the !! of the null
 * field. Each setter writes with commit, which blocks until the value is on disk.
 */
package com.elvivex.gobsmooth.manager

import android.content.Context
import android.content.SharedPreferences

class PreferenceManager {

    companion object {
        private var preferences: SharedPreferences? = null
        var mContext: Context? = null

        fun initializePreferenceManager(context: Context) {
            mContext = context
            preferences =
                    context.getSharedPreferences("GoBsmooth", Context.MODE_PRIVATE)
        }

        fun getInt(key: String?, defaultValue: Int): Int {
            return preferences!!.getInt(key, defaultValue)
        }

        fun setInt(key: String?, value: Int) {
            val editor = preferences!!.edit()
            editor.putInt(key, value)
            editor.commit()
        }

        /**
         * Values are stored as Float, so precision is lost: setDouble(0.1) reads back as
         * 0.10000000149011612.
         */
        fun getDouble(key: String?, defaultValue: Float): Double {
            return preferences!!.getFloat(key, defaultValue).toDouble()
        }

        fun setDouble(key: String?, value: Double) {
            val editor = preferences!!.edit()
            editor.putFloat(key, value.toFloat())
            editor.commit()
        }

        fun setString(key: String?, value: String) {
            val editor = preferences!!.edit()
            editor.putString(key, value)
            editor.commit()
        }

        fun getString(key: String, defaultValue: String): String? {
            return preferences!!.getString(key, defaultValue)
        }

        /**
         * Removing a key that is absent changes nothing, but commit still runs.
         */
        fun removeItem(key: String?) {
            val editor = preferences!!.edit()
            editor.remove(key)
            editor.commit()
        }
    }
}

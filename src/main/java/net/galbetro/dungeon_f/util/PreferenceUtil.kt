/*
 * Wraps the app's private "Dungeon" SharedPreferences so that callers name entries by string
 * resource id, which is turned into the key text through the application context. Single saves
 * write and commit in one chained call. The map and list variants collect several writes on one
 * editor and commit them together. Every call needs MyApplication.onCreate to have set the context
 * first.
 */
package net.galbetro.dungeon_f.util

import android.content.Context
import android.content.SharedPreferences

import net.galbetro.dungeon_f.base.MyApplication

object PreferenceUtil {
    private const val PREFERENCES_NAME = "Dungeon"

    /**
     * The getter runs again on every access, so nothing is kept in this object.
     */
    private val sharedPreferences: SharedPreferences
        get() = MyApplication.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Each access calls edit() and gets a new editor, so a put and its commit must act on the same
     * one; the batch methods store it in e for that reason.
     */
    private val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    /**
     * The key is an R.string id; defaultValue is returned when no entry is stored under it.
     */
    fun loadPreferences(key: Int, defaultValue: String?): String? {
        return sharedPreferences.getString(MyApplication.applicationContext.getString(key), defaultValue)
    }

    fun savePreferences(key: Int, value: String) {
        editor.putString(MyApplication.applicationContext.getString(key), value).commit()
    }

    fun loadPreferences(key: Int, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(MyApplication.applicationContext.getString(key), defaultValue)
    }

    fun savePreferences(key: Int, value: Boolean) {
        editor.putBoolean(MyApplication.applicationContext.getString(key), value).commit()
    }

    fun loadPreferences(key: Int, defaultValue: Long): Long {
        return sharedPreferences.getLong(MyApplication.applicationContext.getString(key), defaultValue)
    }

    fun savePreferences(key: Int, value: Long) {
        editor.putLong(MyApplication.applicationContext.getString(key), value).commit()
    }

    fun loadPreferences(key: Int, defaultValue: Int): Int {
        return sharedPreferences.getInt(MyApplication.applicationContext.getString(key), defaultValue)
    }

    fun savePreferences(key: Int, value: Int) {
        editor.putInt(MyApplication.applicationContext.getString(key), value).commit()
    }

    /**
     * Putting a null value removes that key when the batch commits.
     */
    fun savePreferences(keyValueMap: Map<Int, String?>) {
        val e = editor
        for (key in keyValueMap.keys) {
            e.putString(MyApplication.applicationContext.getString(key), keyValueMap[key])
        }
        e.commit()
    }

    /**
     * Any null map is skipped, and all three maps share one commit.
     */
    fun savePreferences(stringMap: Map<Int, String?>?, booleanMap: Map<Int, Boolean>?, longMap: Map<Int, Long>?) {
        val e = editor
        if (stringMap != null) {
            for (key in stringMap.keys) {
                e.putString(MyApplication.applicationContext.getString(key), stringMap[key])
            }
        }
        if (booleanMap != null) {
            for (key in booleanMap.keys) {
                // Values are non-null by type and keys come from the map itself, so the assertion
                // holds.
                e.putBoolean(MyApplication.applicationContext.getString(key), booleanMap[key]!!)
            }
        }
        if (longMap != null) {
            for (key in longMap.keys) {
                e.putLong(MyApplication.applicationContext.getString(key), longMap[key]!!)
            }
        }
        e.commit()
    }

    fun removePreference(key: Int) {
        editor.remove(MyApplication.applicationContext.getString(key)).commit()
    }

    /**
     * All removals take effect together in a single commit.
     */
    fun removePreferences(list: List<Int>) {
        val e = editor
        for (key in list) {
            e.remove(MyApplication.applicationContext.getString(key))
        }
        e.commit()
    }
}

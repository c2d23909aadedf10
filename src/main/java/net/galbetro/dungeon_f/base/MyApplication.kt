/*
 * Stores the Application as a static context in onCreate, so it must not be read before then.
 */
package net.galbetro.dungeon_f.base

import android.app.Application
import android.content.Context

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MyApplication.applicationContext = this
    }

    companion object {
        lateinit var applicationContext: Context
    }
}

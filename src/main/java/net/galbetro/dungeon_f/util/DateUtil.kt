/*
 * Converts between strings and dates using a pattern the caller gives and the Japanese locale; a
 * parse failure returns null instead of throwing.
 */
package net.galbetro.dungeon_f.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    fun stringToDate(str: String,format: String): Date? {
        val sdf = SimpleDateFormat(format, Locale.JAPAN)
        return try {
            sdf.parse(str)
        } catch (e: Exception) {
            null
        }
    }
    fun dateToString(date:Date,format: String): String {
        return SimpleDateFormat(format, Locale.JAPAN).format(date)
    }
}

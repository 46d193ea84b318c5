/*
 * Source calls its lambda again on every read. Diagnostics throws an IllegalStateException with no
 * message when a check fails, and logs errors together with their throwable.
 */
package common

import android.util.Log

class Source(private val reader: () -> Any?) {
    fun read() = reader()
}

object Diagnostics {
    fun check(condition: Boolean) {
        if (!condition) throw IllegalStateException()
    }

    fun logError(tag: String, message: String, t: Throwable) {
        Log.e(tag, message, t)
    }
}

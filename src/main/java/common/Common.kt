package common

import android.os.Build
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

object DeviceInfo {
    val sdkLevel = Build.VERSION.SDK_INT
}

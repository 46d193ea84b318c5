// Stand-in for the downloader plugin's worker.
package vn.hunghd.flutterdownloader

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import channels.BackgroundChannel
import engine.BackgroundEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DownloadWorker(context: Context) : ListenableWorker(context), MethodChannel.MethodCallHandler {
    var backgroundChannel: BackgroundChannel? = null

    fun log(message: String) {
        Log.d("DownloadWorker", message)
    }

    /**
     * This stub answers every method with success(null), while the plugin's worker handles only
     * didInitializeDispatcher.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        log("background channel: ${call.method}")
        result.success(null)
    }

    companion object {
        @JvmField val lock = Any()
        @JvmField var backgroundFlutterEngine: BackgroundEngine? = null
    }
}

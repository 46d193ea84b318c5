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
    var G: BackgroundChannel? = null

    fun o(message: String) {
        Log.d("DownloadWorker", message)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        o("background channel: ${call.method}")
        result.success(null)
    }

    companion object {
        @JvmField val X = Any()
        @JvmField var Z: BackgroundEngine? = null
    }
}

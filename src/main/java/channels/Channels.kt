/*
 * ChannelHandler matches each call on the pair of its kind and the method name, so one class
 * serves two channels, and a method sent to the wrong kind answers not implemented.
 * BackgroundChannel is a MethodChannel with public pass-throughs for invoking Dart and for setting
 * the handler.
 */
package channels

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import android.view.WindowManager
import android.webkit.CookieManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** Kind 0 answers the power channel, kind 1 the webview channel. */
class ChannelHandler(val activity: Activity, val kind: Int) : MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (kind to call.method) {
            0 to "keepScreenOn" -> {
                // A missing enabled argument answers INVALID_ARGUMENT and returns before the
                // window is touched.
                val enabled = call.argument<Boolean>("enabled")
                    ?: return result.error("INVALID_ARGUMENT", "Boolean argument 'enabled' is required", null)
                val flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                // The flag keeps the screen on only while this activity's window is visible;
                // clearing it restores the normal timeout.
                if (enabled) activity.window.addFlags(flag) else activity.window.clearFlags(flag)
                result.success(null)
            }
            0 to "isIgnoringBatteryOptimizations" -> {
                val power = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                // Answers for this app's own package name.
                result.success(power.isIgnoringBatteryOptimizations(activity.packageName))
            }
            // Answers asynchronously from the callback, with whether any cookies were removed.
            1 to "clearCookies" -> CookieManager.getInstance().removeAllCookies { result.success(it) }
            else -> result.notImplemented()
        }
    }
}

/** The downloader's background channel. */
class BackgroundChannel(messenger: BinaryMessenger, name: String) : MethodChannel(messenger, name) {
    /**
     * A null callback sends the call without waiting for an answer.
     */
    fun invoke(method: String, arguments: Any?, callback: Result?) = invokeMethod(method, arguments, callback)

    /**
     * Passing null removes the current handler.
     */
    fun setHandler(handler: MethodCallHandler?) = setMethodCallHandler(handler)
}

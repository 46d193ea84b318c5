/*
 * Channel forwards a success value to a MethodChannel Result that it holds as Any. ServiceHolder
 * bundles what a Dart callback needs and exposes one shared holder.
 */
package bridge

import android.content.res.AssetManager
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.view.FlutterCallbackInformation
import loader.AssetLoader

/** Hands a value on to its delegate. */
class Channel(val delegate: Any) {
    /**
     * Throws ClassCastException when the delegate is not a Result.
     */
    fun success(value: Any?) = (delegate as Result).success(value)
}

/** Kind 11 is a Dart callback (assets, bundle path, callback); current() gives the app's loader. */
class ServiceHolder(val assets: AssetManager?, val path: String?, val info: FlutterCallbackInformation?, val kind: Int) {
    /**
     * Built on first access and then reused; its bundle path is flutter_assets.
     */
    val loader by lazy { AssetLoader() }

    companion object {
        /**
         * current() always returns this one holder, whose assets, path and callback information
         * are all null.
         */
        private val instance = ServiceHolder(null, null, null, 0)

        @JvmStatic
        fun current() = instance
    }
}

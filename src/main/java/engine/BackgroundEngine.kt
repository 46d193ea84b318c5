/*
 * A FlutterEngine whose Executor forwards every BinaryMessenger call to the messenger of the
 * engine's Dart executor. runCallback only stores the holder, replacing any earlier one.
 */
package engine

import android.content.Context
import bridge.ServiceHolder
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger

/** A headless engine; its executor runs Dart callbacks and is its messenger. */
class BackgroundEngine(context: Context, registerPlugins: Boolean) : FlutterEngine(context, null, registerPlugins) {
    class Executor(messenger: BinaryMessenger) : BinaryMessenger by messenger {
        var callback: ServiceHolder? = null

        fun runCallback(callback: ServiceHolder) {
            this.callback = callback
        }
    }

    /**
     * Created during construction, once the engine's Dart executor exists.
     */
    val executor = Executor(dartExecutor.binaryMessenger)
}

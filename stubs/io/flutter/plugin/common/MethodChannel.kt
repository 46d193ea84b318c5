// Stand-in for Flutter's method channels: messages pass as objects between the two ends of a messenger pair.
package io.flutter.plugin.common

interface BinaryMessenger {
    val handlers: MutableMap<String, MethodChannel.MethodCallHandler>
    val peer: BinaryMessenger
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

open class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?) {}
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        fun notImplemented() {}
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        val result = callback ?: object : Result {}
        val handler = messenger.peer.handlers[name] ?: return result.notImplemented()
        // The peer's handler runs at once on this thread, while Flutter sends the call to Dart and
        // answers the callback later.
        handler.onMethodCall(MethodCall(method, arguments), result)
    }
}

class PluginRegistry {
    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?): Boolean
    }
}

// Stand-in for Flutter's MethodChannel under its shortened name.
package j9

import io.flutter.plugin.common.MethodChannel
import y6.c_2

class q_2(messenger: c_2, name: String) : MethodChannel(messenger, name) {
    fun b(handler: MethodCallHandler?) = setMethodCallHandler(handler)

    fun a(method: String, arguments: Any?, callback: Result?) = invokeMethod(method, arguments, callback)
}

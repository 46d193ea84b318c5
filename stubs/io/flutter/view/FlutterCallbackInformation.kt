// Stand-in for Flutter's callback registry: the Dart side registers its callbacks under their handles.
package io.flutter.view

class FlutterCallbackInformation(val callbackName: String) {
    companion object {
        val registry = HashMap<Long, FlutterCallbackInformation>()

        @JvmStatic
        fun lookupCallbackInformation(handle: Long): FlutterCallbackInformation? = registry[handle]
    }
}

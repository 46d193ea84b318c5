// Stand-in for Flutter's binary messenger: one end of a pair, the other end playing the Dart side.
package y6

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class c_2 private constructor(other: c_2?) : BinaryMessenger {
    constructor() : this(null)

    override val handlers = HashMap<String, MethodCallHandler>()
    override val peer: c_2 = other ?: c_2(this)
}

// Stand-in for Flutter's Dart executor and binary messenger: one end of a pair, the other end playing the Dart side.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class DartExecutor(val binaryMessenger: BinaryMessenger)

class DartMessenger private constructor(other: DartMessenger?) : BinaryMessenger {
    constructor() : this(null)

    override val handlers = HashMap<String, MethodCallHandler>()
    override val peer: DartMessenger = other ?: DartMessenger(this)
}

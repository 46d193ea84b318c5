/*
 * Sends the activity's initial route to Dart over the flutter/navigation channel, and skips the
 * call when no route resolves.
 */
package tasks

import at.quatevo.app.CustomAudioServiceActivity
import engine.EngineFactory
import io.flutter.plugin.common.MethodChannel

/** Posted after the activity's onCreate: hands the initial route to Dart. */
class PostedTask(val kind: Int, val activity: CustomAudioServiceActivity) : Runnable {
    override fun run() {
        val route = activity.resolveInitialRoute() ?: return
        // Gets the process's shared engine, creating it with this activity if none exists yet.
        val messenger = EngineFactory.createEngine(activity).dartExecutor.binaryMessenger
        MethodChannel(messenger, "flutter/navigation").invokeMethod("setInitialRoute", route, null)
    }
}

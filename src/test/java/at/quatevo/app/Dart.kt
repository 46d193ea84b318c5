/*
 * Launches CustomAudioServiceActivity under Robolectric and stands at Dart's end of its method
 * channels. handle and call both work on the engine the activity caches under a fixed id, so they
 * can be used only after a launch has cached it. Answer turns each reply into one line of text
 * that tests compare, and await drives the main looper for replies that come from another thread.
 */
package at.quatevo.app

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.os.Looper

/** Plays the Dart side of the app's engine in tests. */
object Dart {
    /** The engine that the first launch built and cached. */
    val engine: FlutterEngine get() = FlutterEngineCache.getInstance().get("android_auto_id")!!

    /** Answers calls on [channel] with [answer] and records them as "method arguments". */
    fun handle(channel: String, answer: (MethodCall) -> Any? = { null }): MutableList<String> {
        val calls = ArrayList<String>()
        // Registering on dartSide makes this handler receive what the activity sends on the
        // channel.
        MethodChannel(engine.dartSide, channel).setMethodCallHandler { call, result ->
            calls.add("${call.method} ${call.arguments}")
            // Whatever answer returns, null included, is sent back as a success.
            result.success(answer(call))
        }
        return calls
    }

    fun call(channel: String, method: String, arguments: Any? = null) =
        Answer().also { MethodChannel(engine.dartSide, channel).invokeMethod(method, arguments, it) }

    fun launch(intent: Intent = Intent()) =
        Robolectric.buildActivity(CustomAudioServiceActivity::class.java, intent).setup()

    /** Runs the main looper until [done], for answers that come from another thread. */
    fun await(done: () -> Boolean) {
        // Five seconds caps the wait; at the deadline the loop just stops without failing, leaving
        // the caller's assertion to report a missing answer.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives other threads time to post before the looper is idled again.
            Thread.sleep(5)
        }
    }
}

/** Records a channel's answer as "success value", "error CODE message" or "notImplemented". */
class Answer : Result {
    var text: String? = null
    /**
     * Only success sets value, so after an error it still holds the result of the last success.
     */
    var value: Any? = null

    override fun success(result: Any?) {
        value = result
        text = "success $result"
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        // Details are left out of the text, and a null message prints as "null".
        text = "error $errorCode $errorMessage"
    }

    override fun notImplemented() {
        text = "notImplemented"
    }
}

/*
 * Runs the activity once and prints everything it logged and every call the audio-service channel
 * received, so a launch can be watched without assertions.
 */
package at.quatevo.app

import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Starts the app: launches the activity with -Droute and -Durl, plays Dart, presses back and finishes. */
@RunWith(RobolectricTestRunner::class)
class LaunchExample {
    @Test
    fun start() {
        // A url property becomes a VIEW intent, the way a link would arrive; without one a plain
        // intent is used.
        val intent = System.getProperty("url")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) } ?: Intent()
        System.getProperty("route")?.let { intent.putExtra("route", it) }
        val controller = Dart.launch(intent)
        // The handler is set after launch because the engine exists only then; answering false
        // lets back finish the activity.
        val received = Dart.handle("com.flutter.musicvic/audio_service") { println("Dart got: ${it.method}"); false }
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        ShadowLog.getLogs().forEach { println("${it.tag}: ${it.msg}") }
        println("Dart received: $received")
    }
}

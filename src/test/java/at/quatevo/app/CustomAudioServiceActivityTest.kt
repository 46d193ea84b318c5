/*
 * Drives CustomAudioServiceActivity under Robolectric and checks what it does on launch, on new
 * intents, on back and on finish, and what its power and webview channels answer. Activities are
 * started with Dart.launch. Channel traffic goes through Dart.handle and Dart.call against the
 * engine the activity caches, so every test launches before it touches Dart.engine. Interception
 * is counted from the activity's log lines rather than from any return value.
 */
package at.quatevo.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.webkit.CookieManager
import engine.EngineFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CustomAudioServiceActivityTest {
    private val shellArgs = "io.flutter.embedding.android.FlutterShellArgs"
    private val audio = "com.flutter.musicvic/audio_service"

    @Test
    fun launchInjectsShellArgOnceCachesEngineAndOpensChannels() {
        val controller = Dart.launch(Intent().putExtra(shellArgs, arrayOf("--verbose-logging")))
        // recreate runs creation again on the same intent, so the shell argument must not be added
        // a second time.
        controller.recreate()
        val args = controller.get().intent.getStringArrayExtra(shellArgs)!!.toList()
        // The caller's argument stays first, and the added one comes after it only once.
        assertEquals(listOf("--verbose-logging", "--no-enable-impeller"), args)
        val engine = Dart.engine
        // EngineFactory is expected to hand back the cached engine rather than build another.
        assertSame(engine, EngineFactory.createEngine(controller.get()))
        assertTrue(engine.shellArgs!!.contains("--no-enable-impeller"))
        // At most one caching log line, even though the activity was created twice.
        assertTrue(ShadowLog.getLogsForTag("CustomAudioServiceAct").count { it.msg.startsWith("Cached Flutter engine") } <= 1)
        assertTrue(engine.dartExecutor.binaryMessenger.handlers.keys.containsAll(listOf("com.flutter.musicvic/power", "com.flutter.musicvic/webview")))
    }

    @Test
    fun initialRouteReachesDartFromExtraOrMetaData() {
        Dart.launch()
        // Recording can only start after a first launch, because Dart.engine exists only once an
        // activity has cached it; that first launch's route is therefore not in the list.
        val routes = Dart.handle("flutter/navigation")
        Dart.launch(Intent().putExtra("route", "/player"))
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val info = app.packageManager.getActivityInfo(
            android.content.ComponentName(app, CustomAudioServiceActivity::class.java), PackageManager.GET_META_DATA
        )
        // With no "route" extra, the initial route is expected to come from the activity's
        // meta-data instead.
        info.metaData = Bundle().apply { putString("io.flutter.InitialRoute", "/home") }
        shadowOf(app.packageManager).addOrUpdateActivity(info)
        Dart.launch()
        assertEquals(listOf("setInitialRoute /player", "setInitialRoute /home"), routes)
    }

    private fun intercepted() = ShadowLog.getLogsForTag("CustomAudioServiceAct").count { it.msg.startsWith("Intercepted") }

    @Test
    fun deepLinksToAudioappExampleAreIntercepted() {
        val controller = Dart.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://audioapp.example/track/1")))
        assertEquals(1, intercepted())
        // Three URLs with another scheme, another host or a subdomain over http, then a SEND
        // intent: of these four, exactly one more interception is expected, taking the count from
        // 1 to 2.
        for (url in listOf("http://m.audioapp.example/a", "https://evilaudioapp.example/a", "ftp://audioapp.example/a")) {
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        controller.newIntent(Intent(Intent.ACTION_SEND, Uri.parse("https://audioapp.example/a")))
        assertEquals(2, intercepted())
    }

    @Test
    fun backPressGoesToDartAndFinishesUnlessHandled() {
        var handled: Any? = true
        // The answer reads handled on every call, so changing it between presses changes what Dart
        // replies.
        val calls = Dart.handle(audio) { handled }
        val activity = Dart.launch().get()
        activity.onBackPressed()
        // A true reply means Dart handled back, so the activity must stay.
        assertFalse(activity.isFinishing)
        handled = false
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(listOf("onBackPressed null", "onBackPressed null"), calls)
        // With the handler removed, the call goes unanswered and the activity is expected to
        // finish anyway.
        Dart.engine.dartSide.handlers.remove(audio)
        val unanswered = Dart.launch().get()
        unanswered.onBackPressed()
        assertTrue(unanswered.isFinishing)
    }

    @Test
    fun finishingSendsOnAppTerminatedOnceButRecreateDoesNot() {
        val controller = Dart.launch()
        val calls = Dart.handle(audio)
        controller.recreate()
        // A recreate destroys the activity without finishing it, so no termination call is
        // expected.
        assertEquals(listOf<String>(), calls)
        controller.get().finish()
        controller.pause().stop().destroy()
        // onAppTerminated is expected once, during the destroy that follows finish.
        assertEquals(listOf("onAppTerminated null"), calls)
    }

    @Test
    fun powerChannelKeepsScreenOnAndReportsBatteryOptimizations() {
        val activity = Dart.launch().get()
        val power = "com.flutter.musicvic/power"
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        assertEquals("success null", Dart.call(power, "keepScreenOn", mapOf("enabled" to true)).text)
        assertTrue(flags() != 0)
        Dart.call(power, "keepScreenOn", mapOf("enabled" to false))
        assertEquals(0, flags())
        // A call without "enabled" answers INVALID_ARGUMENT; only the text before " B" is
        // compared, so the rest of the message may vary.
        assertEquals("error INVALID_ARGUMENT", Dart.call(power, "keepScreenOn", mapOf<String, Any>()).text!!.substringBefore(" B"))
        val pm = activity.getSystemService(android.os.PowerManager::class.java)
        shadowOf(pm).setIgnoringBatteryOptimizations(activity.packageName, true)
        assertEquals("success true", Dart.call(power, "isIgnoringBatteryOptimizations").text)
        // A method a channel does not know answers notImplemented, on either channel.
        assertEquals("notImplemented", Dart.call(power, "reboot").text)
    }

    @Test
    fun webviewChannelClearsCookies() {
        Dart.launch()
        val webview = "com.flutter.musicvic/webview"
        CookieManager.getInstance().setCookie("https://audioapp.example", "session=1")
        assertEquals("success true", Dart.call(webview, "clearCookies").text)
        assertEquals(null, CookieManager.getInstance().getCookie("https://audioapp.example"))
        assertEquals("notImplemented", Dart.call(webview, "keepScreenOn").text)
    }
}

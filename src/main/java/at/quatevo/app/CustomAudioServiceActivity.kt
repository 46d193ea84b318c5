/*
 * Hosts the Flutter UI in a fragment activity whose engine comes from EngineFactory, registering
 * plugins only when the fragment does not report the engine as host-provided, and caching that
 * engine under a fixed key. configureFlutterEngine opens three method channels; only the audio one
 * is kept in methodChannel, which onDestroy and onBackPressed later use to call into Dart.
 * onCreate adds a shell argument that disables Impeller to the intent before running the
 * activity's own setup, then filters the launch intent's URL, and onNewIntent filters later
 * intents the same way. Back presses go to Dart first, and a static helper lets the callback reach
 * the framework's default handling.
 */
package at.quatevo.app

import tasks.PostedTask
import engine.EngineFactory
import engine.MethodCallback
import channels.ChannelHandler
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister
import io.flutter.plugin.common.MethodChannel
import java.io.File

class CustomAudioServiceActivity : FlutterFragmentActivity() {
    var methodChannel: MethodChannel? = null
    /**
     * Method channels are matched by name, so the Dart side must use exactly these strings for its
     * calls to arrive here.
     */
    val audioServiceChannel = "com.flutter.musicvic/audio_service"
    val powerChannel = "com.flutter.musicvic/power"
    val webViewChannel = "com.flutter.musicvic/webview"

    companion object {
        /// Lets the back-press callback fall back to the default behaviour
        @JvmStatic
        fun callSuperOnBackPressed(activity: CustomAudioServiceActivity) {
            // superOnBackPressed is private, and the onBackPressed override never calls super, so
            // this wrapper is the only way from outside the instance to reach the framework's
            // handling.
            activity.superOnBackPressed()
        }

        /**
         * Runs the checks in order and returns true at the first match; any exception while
         * reading files or properties makes the whole result false.
         */
        private fun isEmulator(): Boolean {
            return try {
                val qemuHint = File("/system/lib64/libvulkan_enc.so").exists() ||
                    File("/system/lib/libvulkan_enc.so").exists() ||
                    getSystemProperty("ro.kernel.qemu") == "1"

                if (qemuHint) return true

                val abis = Build.SUPPORTED_ABIS
                // Any ABI containing x86 counts, so an x86_64 entry alone is enough to return
                // true.
                if (abis.any { it.contains("x86") }) return true

                // Null when the property is unset or the reflective lookup fails, and then this
                // check is skipped.
                val hardware = getSystemProperty("ro.hardware.vulkan")?.lowercase()
                if (hardware != null &&
                    (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("emulator"))
                ) {
                    return true
                }

                val fp = Build.FINGERPRINT.lowercase()
                val model = Build.MODEL.lowercase()
                val manufacturer = Build.MANUFACTURER.lowercase()
                val brand = Build.BRAND.lowercase()
                val device = Build.DEVICE.lowercase()
                val product = Build.PRODUCT.lowercase()
                val hardwareBuild = Build.HARDWARE.lowercase()

                // Every Build field was lowercased above, so these matches ignore case; the value
                // of this expression is the result.
                fp.startsWith("generic") ||
                    fp.startsWith("unknown") ||
                    fp.contains("emulator") ||
                    fp.contains("sdk_gphone") ||
                    model.contains("google_sdk") ||
                    model.contains("emulator") ||
                    model.contains("android sdk built for") ||
                    manufacturer.contains("genymotion") ||
                    (brand.startsWith("generic") && device.startsWith("generic")) ||
                    product.contains("sdk") ||
                    product.contains("emulator") ||
                    product.contains("simulator") ||
                    hardwareBuild.contains("goldfish") ||
                    hardwareBuild.contains("ranchu") ||
                    hardwareBuild.contains("vbox86")
            } catch (_: Exception) {
                false
            }
        }

        private fun getSystemProperty(key: String): String? {
            return try {
                // Reads the property through reflection; get is static, so invoke gets a null
                // receiver, and any failure or a non-String result yields null.
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
                getMethod.invoke(null, key) as? String
            } catch (_: Exception) {
                null
            }
        }

        private fun handleIntentUrl(intent: Intent?) {
            if (intent?.action != Intent.ACTION_VIEW) {
                return
            }
            val data = intent.data ?: return
            val host = data.host?.lowercase()
            // A null host also returns here, because the domain comparison is then true and the
            // safe-call endsWith gives null, not true; the leading dot rejects hosts that only end
            // with the same letters, without being a subdomain.
            if (host != "audioapp.example" && host?.endsWith(".audioapp.example") != true) {
                return
            }
            val scheme = data.scheme?.lowercase()
            // Matching URLs pass only when the scheme is http or https, in any case; such URLs are
            // only logged here.
            if (scheme != "https" && scheme != "http") {
                return
            }
            android.util.Log.d("CustomAudioServiceAct", "Intercepted OneSignal launchUrl: $data")
            android.util.Log.d("CustomAudioServiceAct", "URL will be handled by Flutter DeepLinkService")
        }
    }

    /// Provide the Flutter engine from EngineFactory
override fun provideFlutterEngine(context: android.content.Context): FlutterEngine {
    return EngineFactory.createEngine(context)
}
    
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val fragment = flutterFragment
        // Plugins are registered when there is no fragment yet, or when the fragment reports that
        // the engine did not come from the host.
        if (fragment == null || !fragment.delegate.isFlutterEngineFromHost) {
            GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine)
        }

        try {
            val cache = FlutterEngineCache.getInstance()
            // Uses reference identity, so put runs only when no engine or a different engine is
            // cached; a failure is logged and the channel setup below still runs.
            if (cache.get("android_auto_id") !== flutterEngine) {
                cache.put("android_auto_id", flutterEngine)
                android.util.Log.d("CustomAudioServiceAct", "Cached Flutter engine for Android Auto reuse")
            }
        } catch (e: Exception) {
            android.util.Log.w("CustomAudioServiceAct", "Failed to cache engine for Android Auto: ${e.message}")
        }

        // Kept so onDestroy and onBackPressed can call into Dart; until configureFlutterEngine runs it
        // is null and those calls are skipped.
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, audioServiceChannel)
        
        // Add power management method channel  
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, powerChannel)
            .setMethodCallHandler(ChannelHandler(this, 0))
    
        // Add WebView controls channel
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, webViewChannel)
            .setMethodCallHandler(ChannelHandler(this, 1))
    }

    /// Initial route from the "route" extra or the activity's metadata
    fun resolveInitialRoute(): String? {
        // The extra wins even when it is not a string: getStringExtra then returns null and the
        // metadata is never consulted.
        if (intent.hasExtra("route")) {
            return intent.getStringExtra("route")
        }
        try {
            // A NameNotFoundException during the lookup is swallowed, and the method falls through
            // to return null.
            val metadata = getMetaData()
            if (metadata != null) {
                return metadata.getString("io.flutter.InitialRoute")
            }
        } catch (_: PackageManager.NameNotFoundException) {
            // Ignore
        }
        return null
    }

    /// Creates the engine before the activity's own setup runs
    fun createWithEngine(bundle: Bundle?) {
        EngineFactory.createEngine(this)
        super.onCreate(bundle)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        val emulator = isEmulator()
        val impellerEnabled = false
        try {
            // Disable Impeller through the intent's shell args.
            if (intent != null) {
                intent.putExtra("enable-impeller", impellerEnabled)
                val existingArgs = intent.getStringArrayExtra("io.flutter.embedding.android.FlutterShellArgs") ?: arrayOf()
                // The flag is appended only when it is absent, so reusing the same intent never
                // duplicates it; for example, ["--foo"] becomes ["--foo", "--no-enable-impeller"].
                if (!existingArgs.contains("--no-enable-impeller")) {
                    val updatedArgs = existingArgs.copyOf(existingArgs.size + 1)
                    updatedArgs[existingArgs.size] = "--no-enable-impeller"
                    intent.putExtra("io.flutter.embedding.android.FlutterShellArgs", updatedArgs)
                }
                android.util.Log.d(
                    "CustomAudioServiceAct",
                    "Renderer flags: emulator=$emulator impellerEnabled=$impellerEnabled (shell arg injected)"
                )
            } else {
                android.util.Log.w("CustomAudioServiceAct", "Warning: intent is null, Impeller shell args not injected")
            }
        } catch (e: Exception) {
            android.util.Log.e("CustomAudioServiceAct", "Failed to configure Impeller: ${e.message}")
        }

        // Runs after the intent edits above, so the shell arguments are already on the intent when
        // the activity's setup reads it.
        createWithEngine(savedInstanceState)
        handleIntentUrl(intent)

        // Posting to the main looper defers the task until after onCreate returns.
        android.os.Handler(android.os.Looper.getMainLooper()).post(PostedTask(12, this))
        }

override fun onDestroy() {
    // Only shutdown when the activity is actually finishing and not rotating
    if (isFinishing && !isChangingConfigurations) {
        try {
            // No result callback is passed, exceptions are only printed, and super.onDestroy
            // always runs afterwards.
            methodChannel?.invokeMethod("onAppTerminated", null, null)
        } catch (e: Exception) {
            println("Error stopping audio service: ${e.message}")
        }
    }
    super.onDestroy()
}

    /// Forward the back press to Flutter
    override fun onBackPressed() {
        // Super is not called, so the default handling happens only if the callback goes through
        // callSuperOnBackPressed; while methodChannel is still null, the press has no effect.
        methodChannel?.invokeMethod("onBackPressed", null, MethodCallback(1, this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to the running activity pass through the same URL filter as the launch
        // intent.
        handleIntentUrl(intent)
    }

    private fun superOnBackPressed() {
        // Calls the framework's back handling directly, skipping this class's override that
        // forwards to Dart.
        super.onBackPressed()
    }
}

// Stand-in for Flutter's generated-plugin registration: finds the app's GeneratedPluginRegistrant by name.
package io.flutter.embedding.engine.plugins.util

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegister {
    @JvmStatic
    fun registerGeneratedPlugins(flutterEngine: FlutterEngine) {
        val registrant = try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
        } catch (e: ClassNotFoundException) {
            return
        }
        registrant.getMethod("registerWith", FlutterEngine::class.java).invoke(null, flutterEngine)
    }
}

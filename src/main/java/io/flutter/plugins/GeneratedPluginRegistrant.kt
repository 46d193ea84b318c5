/*
 * Each registerWith call creates a fresh FacebookAuthPlugin and adds it to the engine it is given.
 */
package io.flutter.plugins

import app.facebookauth.FacebookAuthPlugin
import io.flutter.embedding.engine.FlutterEngine

/** Registers the app's Flutter plugins with an engine. */
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(engine: FlutterEngine) {
        engine.add(FacebookAuthPlugin())
    }
}

package io.flutter.plugins

import Z8.b_2
import app.facebookauth.FacebookAuthPlugin

/** Registers the app's Flutter plugins with an engine. */
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(engine: b_2) {
        engine.add(FacebookAuthPlugin())
    }
}

// Stand-in for Flutter's generated-plugin registration: finds the app's GeneratedPluginRegistrant by name.
package q3

import Z8.b_2

object s_2 {
    @JvmStatic
    fun A(engine: b_2) {
        val registrant = try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
        } catch (e: ClassNotFoundException) {
            return
        }
        registrant.getMethod("registerWith", b_2::class.java).invoke(null, engine)
    }
}

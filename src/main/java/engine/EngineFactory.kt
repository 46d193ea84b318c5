package engine

import Z8.b_2
import android.app.Activity
import android.content.Context

/** Keeps one Flutter engine for the process, built with the shell args of the first activity's intent. */
object EngineFactory {
    private var engine: b_2? = null

    @JvmStatic
    @Synchronized
    fun createEngine(context: Context): b_2 = engine ?: b_2(
        context.applicationContext,
        (context as? Activity)?.intent?.getStringArrayExtra("io.flutter.embedding.android.FlutterShellArgs")
    ).also { engine = it }
}

/*
 * Later calls return the stored engine and ignore their context and shell args, so only the first
 * caller's intent shapes the engine.
 */
package engine

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.FlutterEngine

/** Keeps one Flutter engine for the process, built with the shell args of the first activity's intent. */
object EngineFactory {
    private var engine: FlutterEngine? = null

    /**
     * Synchronized so that two threads cannot both find no engine and build two. The engine takes
     * the application context so that it does not keep an activity alive.
     */
    @JvmStatic
    @Synchronized
    fun createEngine(context: Context): FlutterEngine = engine ?: FlutterEngine(
        context.applicationContext,
        (context as? Activity)?.intent?.getStringArrayExtra("io.flutter.embedding.android.FlutterShellArgs")
    ).also { engine = it }
}

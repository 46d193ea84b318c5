// Stand-in for the Flutter engine: no Dart runs; its messenger's peer plays the Dart side.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister

open class FlutterEngine(val context: Context, val shellArgs: Array<String>?, registerPlugins: Boolean = true) {
    val dartExecutor = DartExecutor(DartMessenger())
    val dartSide get() = dartExecutor.binaryMessenger.peer
    val plugins = ArrayList<FlutterPlugin>()
    var binding: ActivityPluginBinding? = null
    private var detachedForConfigChange = false

    init {
        if (registerPlugins) GeneratedPluginRegister.registerGeneratedPlugins(this)
    }

    fun add(plugin: FlutterPlugin) {
        // A second add of the same plugin attaches it again, while Flutter's registry skips a
        // plugin class already added.
        plugins.add(plugin)
        plugin.onAttachedToEngine(FlutterPluginBinding(dartExecutor.binaryMessenger))
        binding?.let { (plugin as? ActivityAware)?.onAttachedToActivity(it) }
    }

    fun attach(activity: Activity) {
        if (binding != null) detach(false)
        val b = ActivityPluginBinding(activity)
        binding = b
        for (p in plugins.filterIsInstance<ActivityAware>()) {
            if (detachedForConfigChange) p.onReattachedToActivityForConfigChanges(b) else p.onAttachedToActivity(b)
        }
        detachedForConfigChange = false
    }

    fun detach(forConfigChange: Boolean) {
        binding ?: return
        for (p in plugins.filterIsInstance<ActivityAware>()) {
            if (forConfigChange) p.onDetachedFromActivityForConfigChanges() else p.onDetachedFromActivity()
        }
        binding = null
        detachedForConfigChange = forConfigChange
    }
}

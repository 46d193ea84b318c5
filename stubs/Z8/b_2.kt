// Stand-in for the Flutter engine: no Dart runs; its messenger's peer plays the Dart side.
package Z8

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import y6.c_2

open class b_2(val context: Context, val shellArgs: Array<String>?, registerPlugins: Boolean = true) {
    class a_2(@JvmField val H: BinaryMessenger)

    val c = a_2(c_2())
    val dartSide get() = c.H.peer
    val plugins = ArrayList<FlutterPlugin>()
    var binding: ActivityPluginBinding? = null
    private var detachedForConfigChange = false

    init {
        if (registerPlugins) q3.s_2.A(this)
    }

    fun add(plugin: FlutterPlugin) {
        plugins.add(plugin)
        plugin.onAttachedToEngine(FlutterPluginBinding(c.H))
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

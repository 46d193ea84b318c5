// Stand-in for Flutter's activity-aware plugin interface and its activity binding.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}

class ActivityPluginBinding(val activity: Activity) {
    val listeners = ArrayList<ActivityResultListener>()

    fun addActivityResultListener(listener: ActivityResultListener) { listeners.add(listener) }

    fun removeActivityResultListener(listener: ActivityResultListener) { listeners.remove(listener) }

    /**
     * Stops at the first listener returning true, while Flutter's binding calls every listener.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        listeners.toList().any { it.onActivityResult(requestCode, resultCode, data) }
}

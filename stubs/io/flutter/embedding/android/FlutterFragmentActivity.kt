// Stand-in for Flutter's FlutterFragmentActivity: takes its engine from provideFlutterEngine(), configures it with configureFlutterEngine() and attaches it.
package io.flutter.embedding.android

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.FlutterEngine

class FlutterActivityAndFragmentDelegate(@JvmField val isFlutterEngineFromHost: Boolean)

class FlutterFragment(@JvmField val delegate: FlutterActivityAndFragmentDelegate)

open class FlutterFragmentActivity : FragmentActivity() {
    var flutterFragment: FlutterFragment? = null
    private var engine: FlutterEngine? = null

    open fun provideFlutterEngine(context: Context): FlutterEngine? = null

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    fun getMetaData(): Bundle? = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val e = provideFlutterEngine(this)
        flutterFragment = FlutterFragment(FlutterActivityAndFragmentDelegate(e != null))
        // With no engine provided, nothing is attached, while Flutter's fragment would build its
        // own engine.
        if (e == null) return
        engine = e
        configureFlutterEngine(e)
        e.attach(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        engine?.binding?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        if (engine?.binding?.activity === this) engine?.detach(isChangingConfigurations)
        super.onDestroy()
    }
}

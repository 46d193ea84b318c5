// Stand-in for Flutter's FlutterFragmentActivity: takes its engine from d(), configures it with f() and attaches it.
package Y8

import Z8.b_2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

open class l : FragmentActivity() {
    class a(@JvmField val g: Boolean)
    class b(@JvmField val z0: a)

    var x: b? = null
    private var engine: b_2? = null

    open fun d(context: Context): b_2? = null

    open fun f(flutterEngine: b_2) {}

    fun i(): Bundle? = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val e = d(this)
        x = b(a(e != null))
        if (e == null) return
        engine = e
        f(e)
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

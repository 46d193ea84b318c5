// Stand-in for the Facebook SDK's settings, its exception and its token, profile and Graph pieces.
package f3

import android.app.ActivityThread
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import z4.a_2

object u_2 {
    @JvmStatic
    fun a(): Context = ActivityThread.currentApplication()

    @JvmStatic
    fun b(): String? = a().packageManager.getApplicationInfo(a().packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("com.facebook.sdk.ApplicationId")

    @JvmStatic
    fun d() = "v17.0"
}

open class p_2(message: String?) : RuntimeException(message)

/** The current access token. */
class e_2 {
    var current: a_2? = null

    fun c(token: a_2?, notify: Boolean) { current = token }

    companion object f {
        private val manager = e_2()

        fun A() = manager
    }
}

/** The current profile. */
class k {
    var current: Any? = null

    fun a(profile: Any?, notify: Boolean) { current = profile }

    companion object f {
        private val manager = k()

        fun z() = manager
    }
}

/** A Graph request, answered from the current token without any network. */
class C_2(
    val token: a_2?, val path: String, var d: Bundle?, val method: String?,
    val callback: (JSONObject?, String?) -> Unit,
) {
    fun interface JsonCallback {
        fun a(json: JSONObject?, error: String?)
    }

    fun d() {
        Thread {
            val json = if (token != null && path == "me") JSONObject().put("id", token.userId) else null
            val error = if (json == null) "An active access token must be used to query information about the current user." else null
            Handler(Looper.getMainLooper()).post { callback(json, error) }
        }.start()
    }
}

package delegate

import app.facebookauth.AccessTokenData
import android.content.Intent
import f3.p_2
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import y3.g_2

/** Answers the pending login once the login activity's result has been taken by the login manager. */
class LoginResultDelegate : PluginRegistry.ActivityResultListener {
    var pendingResult: Result? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != t6.d_2.a(1)) return false
        val callback = synchronized(g_2.b) { g_2.c[requestCode] }
        val result = pendingResult
        pendingResult = null
        try {
            if (callback?.invoke(resultCode, data) == true) result?.success(AccessTokenData(z4.a_2.q()!!))
            else result?.error("CANCELLED", "User has cancelled login with facebook", null)
        } catch (e: p_2) {
            result?.error("FAILED", e.message, null)
        }
        return true
    }
}

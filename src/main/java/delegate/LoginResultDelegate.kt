/*
 * Handles only the login request code. It takes the login callback registered with the SDK's
 * callback manager, runs it on the activity result, and answers the Flutter call waiting in
 * pendingResult with the token map or an error.
 */
package delegate

import app.facebookauth.AccessTokenData
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

/** Answers the pending login once the login activity's result has been taken by the login manager. */
class LoginResultDelegate : PluginRegistry.ActivityResultListener {
    var pendingResult: Result? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Other request codes return false so that further listeners still see them.
        if (requestCode != t6.d_2.a(1)) return false
        val callback = synchronized(CallbackManagerImpl.lock) { CallbackManagerImpl.staticCallbacks[requestCode] }
        val result = pendingResult
        // Cleared before answering, so each waiting call is answered once, and a later result with
        // nothing pending answers no one.
        pendingResult = null
        try {
            // A callback that is missing or does not return true counts as a cancellation.
            if (callback?.invoke(resultCode, data) == true) result?.success(AccessTokenData(AccessToken.getCurrentAccessToken()!!))
            else result?.error("CANCELLED", "User has cancelled login with facebook", null)
        } catch (e: FacebookException) {
            result?.error("FAILED", e.message, null)
        }
        // The result is consumed even when no call was waiting.
        return true
    }
}

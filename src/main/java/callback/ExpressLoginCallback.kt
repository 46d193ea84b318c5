/*
 * Turns the three outcomes of a login-status check into one answer on the Flutter result: the
 * token map, a cancellation, or a failure carrying the exception's message.
 */
package callback

import app.facebookauth.AccessTokenData
import com.facebook.AccessToken
import com.facebook.LoginStatusCallback
import io.flutter.plugin.common.MethodChannel.Result

/** Answers an express login from what the login-status client reports. */
class ExpressLoginCallback(val kind: Int, @JvmField val result: Result) : LoginStatusCallback {
    override fun onCompleted(token: AccessToken) = result.success(AccessTokenData(token))

    /**
     * A failed status check is reported with the CANCELLED code, not with FAILED.
     */
    override fun onFailure() = result.error("CANCELLED", "User has cancelled login with facebook", null)

    override fun onError(e: Exception) = result.error("FAILED", e.message, null)
}

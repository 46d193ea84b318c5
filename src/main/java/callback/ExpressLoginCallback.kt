package callback

import G3.StatusCallback
import app.facebookauth.AccessTokenData
import io.flutter.plugin.common.MethodChannel.Result
import z4.a_2

/** Answers an express login from what the login-status client reports. */
class ExpressLoginCallback(val kind: Int, @JvmField val result: Result) : StatusCallback {
    override fun onCompleted(token: a_2) = result.success(AccessTokenData(token))

    override fun onFailure() = result.error("CANCELLED", "User has cancelled login with facebook", null)

    override fun onError(e: Exception) = result.error("FAILED", e.message, null)
}

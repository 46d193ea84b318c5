// Stand-in for the Facebook SDK's login-result callback, login-logging helpers and login-status listener.
package G3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.LoginStatusCallback
import com.facebook.login.LoginLogger
import com.facebook.login.LoginManager

/**
 * Takes the login activity's result. RESULT_OK carries the token in the extras "access_token",
 * "user_id", "expires_ms" (ms since the epoch), "permissions" and "declined_permissions" (string
 * lists): it becomes current and true is answered. RESULT_CANCELED answers false; anything else
 * throws.
 */
class A_2(val manager: LoginManager) : (Int, Intent?) -> Boolean {
    override fun invoke(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_CANCELED) return false
        val token = data?.getStringExtra("access_token")
        if (resultCode != Activity.RESULT_OK || token == null) throw FacebookException("Login failed with result code $resultCode")
        AccessTokenManager.getInstance().setCurrentAccessToken(AccessToken(
            token, FacebookSdk.getApplicationId(), data.getStringExtra("user_id") ?: "",
            data.getStringArrayListExtra("permissions").orEmpty().toSet(),
            data.getStringArrayListExtra("declined_permissions").orEmpty().toSet(),
            data.getLongExtra("expires_ms", Long.MAX_VALUE),
        ), true)
        return true
    }
}

class B {
    companion object a {
        fun c(context: Context): LoginLogger? = LoginLogger(context, FacebookSdk.getApplicationId())

        @JvmStatic
        fun b(authId: String) = Bundle().apply {
            putString("0_auth_logger_id", authId)
            putLong("1_timestamp_ms", System.currentTimeMillis())
        }
    }
}

/** Hands what the login-status client reports to the callback, and logs. */
class z_2(val loggerRef: String, val logger: LoginLogger, val callback: LoginStatusCallback, val appId: String?) : (Any?) -> Unit {
    override fun invoke(reported: Any?) {
        when (reported) {
            is AccessToken -> callback.onCompleted(reported).also { logger.logEventImplicitly("fb_mobile_login_status_complete", B.b(loggerRef)) }
            is Exception -> callback.onError(reported).also { logger.logLoginStatusFailure(loggerRef) }
            else -> callback.onFailure().also { logger.logLoginStatusFailure(loggerRef) }
        }
    }
}

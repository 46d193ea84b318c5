// Stand-in for the Facebook SDK's login manager, login request and login logging.
package G3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import f3.p_2
import f3.u_2
import z4.a_2

class C_2 {
    var a = 1
    val b get() = u_2.a().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE)

    companion object {
        const val e = "LoginManager"
        private val manager = C_2()

        @JvmStatic
        fun a() = manager

        @JvmStatic
        fun b(context: Context, code: Int, extras: Map<String, String>?, exception: Exception?, tried: Boolean, request: s_2?) {
            Log.i(e, "login finished with code $code for ${request?.G}: ${exception?.message}")
        }
    }
}

/**
 * Takes the login activity's result. RESULT_OK carries the token in the extras "access_token",
 * "user_id", "expires_ms" (ms since the epoch), "permissions" and "declined_permissions" (string
 * lists): it becomes current and true is answered. RESULT_CANCELED answers false; anything else
 * throws.
 */
class A_2(val manager: C_2) : (Int, Intent?) -> Boolean {
    override fun invoke(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_CANCELED) return false
        val token = data?.getStringExtra("access_token")
        if (resultCode != Activity.RESULT_OK || token == null) throw p_2("Login failed with result code $resultCode")
        f3.e_2.A().c(a_2(
            token, u_2.b(), data.getStringExtra("user_id") ?: "",
            data.getStringArrayListExtra("permissions").orEmpty().toSet(),
            data.getStringArrayListExtra("declined_permissions").orEmpty().toSet(),
            data.getLongExtra("expires_ms", Long.MAX_VALUE),
        ), true)
        return true
    }
}

/** A login request. */
class s_2(
    @JvmField val x: Int, @JvmField val y: Set<*>, val appId: String?, @JvmField val G: String,
    val nonce: String, val codeVerifier: String, val codeChallenge: String, val codeChallengeMethod: Int,
) : Parcelable {
    @JvmField var E = 2
    @JvmField var H = false
    @JvmField var L: String? = null
    @JvmField var M = false
    @JvmField var N = 1
    @JvmField var O = false
    @JvmField var P = false

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(x)
        dest.writeStringList(y.map { it.toString() })
        dest.writeString(appId)
        dest.writeString(G)
        dest.writeString(nonce)
        dest.writeString(codeChallenge)
        dest.writeInt(codeChallengeMethod)
    }
}

class B {
    companion object a {
        fun c(context: Context): x_2? = x_2(context, u_2.b())

        @JvmStatic
        fun b(authId: String) = Bundle().apply {
            putString("0_auth_logger_id", authId)
            putLong("1_timestamp_ms", System.currentTimeMillis())
        }
    }
}

/** The login logger. */
class x_2(context: Context, val appId: String?) {
    val c: String? = try {
        context.packageManager.getPackageInfo("com.facebook.katana", 0).versionName
    } catch (e: Exception) {
        null
    }
    val b = this

    fun r(event: String, bundle: Bundle) { Log.i("AppEvents", "$event $bundle") }

    fun a(loggerRef: String) = r("fb_mobile_login_status_complete", B.b(loggerRef).apply { putString("2_result", "error") })
}

/** The login-status callback. */
interface StatusCallback {
    fun onCompleted(token: a_2)
    fun onFailure()
    fun onError(e: Exception)
}

/** The login-status client: reports a current, unexpired token. */
class F_2(val context: Context, val appId: String?, val loggerRef: String, val graphVersion: String) : y3.D_2() {
    override fun c(): Boolean {
        val token = a_2.q()
        if (token == null || token.a()) return false
        android.os.Handler(android.os.Looper.getMainLooper()).post { E?.invoke(token) }
        return true
    }
}

/** Hands what the login-status client reports to the callback, and logs. */
class z_2(val loggerRef: String, val logger: x_2, val callback: StatusCallback, val appId: String?) : (Any?) -> Unit {
    override fun invoke(reported: Any?) {
        when (reported) {
            is a_2 -> callback.onCompleted(reported).also { logger.r("fb_mobile_login_status_complete", B.b(loggerRef)) }
            is Exception -> callback.onError(reported).also { logger.a(loggerRef) }
            else -> callback.onFailure().also { logger.a(loggerRef) }
        }
    }
}

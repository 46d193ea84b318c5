// Stand-in for the Facebook SDK's login manager, login request, login logging and login-status client.
package com.facebook.login

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.internal.PlatformServiceClient

class LoginManager {
    var loginBehavior = 1
    val sharedPreferences get() = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE)

    companion object {
        const val TAG = "LoginManager"
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun logCompleteLogin(context: Context, code: Int, extras: Map<String, String>?, exception: Exception?, tried: Boolean, request: LoginClient.Request?) {
            // Only writes to logcat, while the SDK sends the completed login as an app event.
            Log.i(TAG, "login finished with code $code for ${request?.authId}: ${exception?.message}")
        }
    }
}

class LoginClient {
    /** A login request. */
    class Request(
        @JvmField val loginBehavior: Int, @JvmField val permissions: Set<*>, val applicationId: String?, @JvmField val authId: String,
        val nonce: String, val codeVerifier: String, val codeChallenge: String, val codeChallengeMethod: Int,
    ) : Parcelable {
        @JvmField var defaultAudience = 2
        @JvmField var isRerequest = false
        @JvmField var L: String? = null
        @JvmField var M = false
        @JvmField var loginTargetApp = 1
        @JvmField var isFamilyLogin = false
        @JvmField var P = false

        override fun describeContents() = 0

        /**
         * Only these seven values are written, with no CREATOR to read them back; the SDK's
         * Request parcels all its fields, codeVerifier among them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(loginBehavior)
            dest.writeStringList(permissions.map { it.toString() })
            dest.writeString(applicationId)
            dest.writeString(authId)
            dest.writeString(nonce)
            dest.writeString(codeChallenge)
            dest.writeInt(codeChallengeMethod)
        }
    }
}

/** The login logger. */
class LoginLogger(context: Context, val applicationId: String?) {
    val facebookVersion: String? = try {
        context.packageManager.getPackageInfo("com.facebook.katana", 0).versionName
    } catch (e: Exception) {
        null
    }
    val logger = this

    fun logEventImplicitly(event: String, bundle: android.os.Bundle) { Log.i("AppEvents", "$event $bundle") }

    fun logLoginStatusFailure(loggerRef: String) =
        logEventImplicitly("fb_mobile_login_status_complete", G3.B.b(loggerRef).apply { putString("2_result", "error") })
}

/** The login-status client: reports a current, unexpired token. */
class LoginStatusClient(val context: Context, val applicationId: String?, val loggerRef: String, val graphApiVersion: String) : PlatformServiceClient() {
    override fun start(): Boolean {
        val token = AccessToken.getCurrentAccessToken()
        if (token == null || token.isExpired) return false
        android.os.Handler(android.os.Looper.getMainLooper()).post { listener?.invoke(token) }
        return true
    }
}

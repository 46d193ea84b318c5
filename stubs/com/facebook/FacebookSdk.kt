// Stand-in for the Facebook SDK's settings, its exception and its token, profile and Graph pieces.
package com.facebook

import android.app.ActivityThread
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object FacebookSdk {
    @JvmStatic
    fun getApplicationContext(): Context = ActivityThread.currentApplication()

    @JvmStatic
    fun getApplicationId(): String? = getApplicationContext().packageManager
        .getApplicationInfo(getApplicationContext().packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("com.facebook.sdk.ApplicationId")

    @JvmStatic
    fun getGraphApiVersion() = "v17.0"
}

open class FacebookException(message: String?) : RuntimeException(message)

/** The current access token. */
class AccessTokenManager {
    var currentAccessToken: AccessToken? = null

    /**
     * saveToCache is ignored here, while the SDK's manager would also write the token to its cache
     * and broadcast the change.
     */
    fun setCurrentAccessToken(token: AccessToken?, saveToCache: Boolean) { currentAccessToken = token }

    companion object {
        private val instance = AccessTokenManager()

        fun getInstance() = instance
    }
}

/** The current profile. */
class ProfileManager {
    var currentProfile: Any? = null

    /**
     * writeToCache is ignored here, while the SDK's manager would also store the profile in its
     * cache.
     */
    fun setCurrentProfile(profile: Any?, writeToCache: Boolean) { currentProfile = profile }

    companion object {
        private val instance = ProfileManager()

        fun getInstance() = instance
    }
}

/** A Graph request, answered from the current token without any network. */
class GraphRequest(
    val accessToken: AccessToken?, val graphPath: String, var parameters: Bundle?, val httpMethod: String?,
    val callback: (JSONObject?, String?) -> Unit,
) {
    fun interface GraphJSONObjectCallback {
        fun onCompleted(json: JSONObject?, error: String?)
    }

    fun executeAsync() {
        Thread {
            val json = if (accessToken != null && graphPath == "me") JSONObject().put("id", accessToken.userId) else null
            val error = if (json == null) "An active access token must be used to query information about the current user." else null
            Handler(Looper.getMainLooper()).post { callback(json, error) }
        }.start()
    }
}

/** The login-status callback. */
interface LoginStatusCallback {
    fun onCompleted(token: AccessToken)
    fun onFailure()
    fun onError(e: Exception)
}

// Stand-in for the Facebook SDK's AccessToken.
package com.facebook

/**
 * Here expires is a Long of epoch milliseconds, while the SDK's AccessToken holds a Date.
 */
class AccessToken(
    val token: String,
    val applicationId: String?,
    val userId: String,
    val permissions: Set<String>,
    val declinedPermissions: Set<String>,
    val expires: Long,
) {
    val isExpired get() = System.currentTimeMillis() >= expires

    companion object {
        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = AccessTokenManager.getInstance().currentAccessToken

        @JvmStatic
        fun isCurrentAccessTokenActive() = getCurrentAccessToken()?.isExpired == false
    }
}

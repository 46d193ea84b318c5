// Stand-in for the Facebook SDK's PKCE helper.
package com.facebook.login

import android.util.Base64
import com.facebook.FacebookException
import java.security.MessageDigest

/**
 * This stub never checks the verifier, while the SDK throws FacebookException for an invalid one.
 */
object PKCEUtil {
    @JvmStatic
    fun generateCodeChallenge(codeVerifier: String): String = try {
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } catch (e: Exception) {
        throw FacebookException(e.message)
    }
}

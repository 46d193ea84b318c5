// Stand-in for the Facebook SDK's PKCE helper.
package v2

import android.util.Base64
import java.security.MessageDigest

object a_2 {
    @JvmStatic
    fun n(codeVerifier: String): String = try {
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } catch (e: Exception) {
        throw f3.p_2(e.message)
    }
}

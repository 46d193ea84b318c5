// Stand-in for the Facebook SDK's LoginConfiguration.
package com.facebook.login

import java.security.SecureRandom
import java.util.UUID

class LoginConfiguration(permissions: Collection<String>?) {
    /**
     * Unlike the SDK, this stub does not add openid to the permissions.
     */
    @JvmField val permissions: Set<String> = permissions.orEmpty().toSet()
    @JvmField val nonce: String = UUID.randomUUID().toString()
    @JvmField val codeVerifier: String = SecureRandom().let { r ->
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"
        String(CharArray(43) { chars[r.nextInt(chars.length)] })
    }
}

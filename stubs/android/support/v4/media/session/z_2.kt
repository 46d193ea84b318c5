// Stand-in for the Facebook SDK's LoginConfiguration.
package android.support.v4.media.session

import java.security.SecureRandom
import java.util.UUID

class z_2(permissions: Collection<String>?) {
    @JvmField val y: Set<String> = permissions.orEmpty().toSet()
    @JvmField val E: String = UUID.randomUUID().toString()
    @JvmField val F: String = SecureRandom().let { r ->
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"
        String(CharArray(43) { chars[r.nextInt(chars.length)] })
    }
}

// Stand-in for the Facebook SDK's current authentication token.
package com.facebook

class AuthenticationToken {
    companion object {
        private var current: AuthenticationToken? = null

        @JvmStatic
        fun getCurrentAuthenticationToken() = current

        @JvmStatic
        fun setCurrentAuthenticationToken(token: AuthenticationToken?) { current = token }
    }
}

package app.facebookauth

import com.facebook.AccessToken

/** The map Flutter gets for an access token. */
class AccessTokenData(token: AccessToken) : HashMap<String, Any?>(mapOf(
    "token" to token.token,
    "userId" to token.userId,
    "applicationId" to token.applicationId,
    "grantedPermissions" to token.permissions.toList(),
    "declinedPermissions" to token.declinedPermissions.toList(),
    "expires" to token.expires,
    "isExpired" to token.isExpired,
))

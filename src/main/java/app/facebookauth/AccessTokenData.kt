package app.facebookauth

import z4.a_2

/** The map Flutter gets for an access token. */
class AccessTokenData(token: a_2) : HashMap<String, Any?>(mapOf(
    "token" to token.token,
    "userId" to token.userId,
    "applicationId" to token.applicationId,
    "grantedPermissions" to token.permissions.toList(),
    "declinedPermissions" to token.declinedPermissions.toList(),
    "expires" to token.expires,
    "isExpired" to token.a(),
))

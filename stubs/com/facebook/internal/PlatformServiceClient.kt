// Stand-in for the Facebook SDK's platform-service client.
package com.facebook.internal

abstract class PlatformServiceClient {
    var listener: ((Any?) -> Unit)? = null

    abstract fun start(): Boolean
}

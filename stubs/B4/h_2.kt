// Stand-in for the Facebook SDK's current authentication token.
package B4

object h_2 {
    var current: Any? = null

    @JvmStatic
    fun n(token: Any?) { current = token }
}

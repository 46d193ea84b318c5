// Stand-in for the Facebook SDK's AccessToken.
package z4

import f3.e_2

class a_2(
    val token: String,
    val applicationId: String?,
    val userId: String,
    val permissions: Set<String>,
    val declinedPermissions: Set<String>,
    val expires: Long,
) {
    fun a() = System.currentTimeMillis() >= expires

    companion object {
        @JvmStatic
        fun q(): a_2? = e_2.A().current

        @JvmStatic
        fun x() = q()?.a() == false
    }
}

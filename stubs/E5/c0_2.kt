// Stand-in for the Facebook SDK's enum names.
package E5

object c0_2 {
    @JvmStatic
    fun t(behavior: Int) = listOf("NATIVE_WITH_FALLBACK", "NATIVE_ONLY", "KATANA_ONLY", "WEB_ONLY", "DIALOG_ONLY", "DEVICE_AUTH")[behavior - 1]

    @JvmStatic
    fun s(audience: Int) = listOf("NONE", "ONLY_ME", "FRIENDS", "EVERYONE")[audience]

    @JvmStatic
    fun h(targetApp: Int) = listOf("", "facebook", "instagram")[targetApp]
}

// Stand-in for the Facebook SDK's request codes.
package t6

object d_2 {
    @JvmStatic
    fun a(offset: Int) = 0xface + offset - 1
}

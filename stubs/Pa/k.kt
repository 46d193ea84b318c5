// Stand-in for Kotlin's collection helpers under their shortened name.
package Pa

object k {
    @JvmStatic
    fun <T> g0(items: Iterable<T>) = items.toSet()
}

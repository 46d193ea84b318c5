/*
 * Keeps the last value passed to onChanged; it is null before the first change.
 */
package listeners

class ChangeListener {
    var value: Any? = null

    fun onChanged(value: Any?) {
        this.value = value
    }
}

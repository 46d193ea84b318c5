/*
 * Immutable data for one list entry. toString prints the type as FAAListItem and labels
 * onPressActive as isOnPressListenerActive.
 */
package app.facebookauth.car

data class FaaListItem(
    val elementId: String,
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val onPressActive: Boolean,
) {
    override fun toString(): String {
        return "FAAListItem(elementId=$elementId, title=$title, subtitle=$subtitle, imageUrl=$imageUrl, isOnPressListenerActive=$onPressActive)"
    }
}

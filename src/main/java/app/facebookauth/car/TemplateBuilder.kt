/*
 * Turns the list-template arguments from Flutter into a ListTemplate. Items are parsed first, then
 * each item's optional image is fetched on the IO dispatcher and paired with the item as a row.
 */
package app.facebookauth.car

import androidx.car.app.model.ListTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Builds the list template from Flutter's arguments; its rows pair each item with its icon. */
class TemplateBuilder {
    suspend fun buildListTemplate(arguments: Map<*, *>, loading: Boolean): ListTemplate? {
        val items = (arguments["items"] as? List<*>)?.map {
            // These returns sit inside an inline map, so they leave buildListTemplate itself. One
            // item that is not a map, or that lacks a String elementId or title, makes the whole
            // template null; for example, items [{elementId "1", title null}] give null.
            val item = it as? Map<*, *> ?: return null
            FaaListItem(
                item["elementId"] as? String ?: return null,
                item["title"] as? String ?: return null,
                item["subtitle"] as? String,
                item["imageUrl"] as? String,
                item["isOnPressListenerActive"] == true,
            )
        }
        // A missing or non-list items entry and an empty list both give null, so callers never get
        // a template without rows.
        if (items.isNullOrEmpty()) return null
        // Icons load one after another on the IO dispatcher. An item without an imageUrl is paired
        // with null, and so is an image that fails to load.
        val rows = withContext(Dispatchers.IO) { items.map { it to it.imageUrl?.let { url -> CarIconLoader(url).load() } } }
        return ListTemplate(arguments["title"] as? String, loading, rows)
    }
}

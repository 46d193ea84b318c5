package app.facebookauth.car

import androidx.car.app.model.d0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Builds the list template from Flutter's arguments; its rows pair each item with its icon. */
class TemplateBuilder {
    suspend fun buildListTemplate(arguments: Map<*, *>, loading: Boolean): d0_2? {
        val items = (arguments["items"] as? List<*>)?.map {
            val item = it as? Map<*, *> ?: return null
            FaaListItem(
                item["elementId"] as? String ?: return null,
                item["title"] as? String ?: return null,
                item["subtitle"] as? String,
                item["imageUrl"] as? String,
                item["isOnPressListenerActive"] == true,
            )
        }
        if (items.isNullOrEmpty()) return null
        val rows = withContext(Dispatchers.IO) { items.map { it to it.imageUrl?.let { url -> CarIconLoader(url).load() } } }
        return d0_2(arguments["title"] as? String, loading, rows)
    }
}

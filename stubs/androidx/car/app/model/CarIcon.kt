// Stand-in for the car app library's icon and list template: the car host is not rebuilt.
package androidx.car.app.model

import androidx.core.graphics.drawable.IconCompat

/**
 * Both are built through public constructors here, while the library builds them through Builders
 * and gives ListTemplate an ItemList rather than a bare list.
 */
class CarIcon(val icon: IconCompat, val tint: Any?, val type: Int)

class ListTemplate(val title: String?, val isLoading: Boolean, val rows: List<*>)

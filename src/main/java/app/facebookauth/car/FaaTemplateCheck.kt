/*
 * Answers a Flutter call by building the template named by templateType. Only "FAAListTemplate" is
 * built, through loader.buildListTemplate with false. The Result gets true when a template comes
 * back, or an "Unsupported template type" error otherwise.
 */
package app.facebookauth.car

import androidx.car.app.model.ListTemplate
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result

class FaaTemplateCheck(
    private val templateType: String,
    private val loader: TemplateBuilder,
    private val call: MethodCall,
    private val result: Result,
    private val arguments: Map<*, *>,
) {
    suspend fun run() {
        val listTemplate: ListTemplate? = when (templateType) {
            "FAAListTemplate" -> {
                // Handle the FAAListTemplate case
                loader.buildListTemplate(arguments, false)
            }
            else -> {
                // Handle any other templateType here
                null
            }
        }

        // A null from buildListTemplate also ends up here and gets the same unsupported-type
        // message as an unknown type.
        if (listTemplate == null) {
            result.error("Unsupported template type", "Template type: $templateType is not supported", null)
        } else {
            result.success(true)
        }
    }
}

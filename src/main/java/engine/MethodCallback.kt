/*
 * Completes the onBackPressed call to Dart. Every outcome other than a success of exactly true
 * falls back to the activity's default back handling, so a failing or missing Dart handler never
 * swallows the press.
 */
package engine

import at.quatevo.app.CustomAudioServiceActivity
import io.flutter.plugin.common.MethodChannel.Result

/** Dart's answer to "onBackPressed": unless Dart handled the press, the default back behaviour runs. */
class MethodCallback(val kind: Int, val activity: CustomAudioServiceActivity) : Result {
    override fun success(result: Any?) {
        // False, null or any value that is not a Boolean counts as unhandled.
        if (result != true) CustomAudioServiceActivity.callSuperOnBackPressed(activity)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        CustomAudioServiceActivity.callSuperOnBackPressed(activity)
    }

    override fun notImplemented() {
        CustomAudioServiceActivity.callSuperOnBackPressed(activity)
    }
}

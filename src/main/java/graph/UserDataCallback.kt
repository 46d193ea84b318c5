/*
 * Completes the getUserData call. A non-null error string answers FAILED with that string as the
 * message; otherwise the JSON object is answered as text, such as {"id":"42"}.
 */
package graph

import com.facebook.GraphRequest
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

/** Answers getUserData with the Graph response's JSON text, or its error. */
class UserDataCallback(val kind: Int, val result: Result) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(json: JSONObject?, error: String?) {
        if (error != null) result.error("FAILED", error, null) else result.success(json.toString())
    }
}

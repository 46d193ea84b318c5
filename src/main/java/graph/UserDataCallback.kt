package graph

import f3.C_2
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

/** Answers getUserData with the Graph response's JSON text, or its error. */
class UserDataCallback(val kind: Int, val result: Result) : C_2.JsonCallback {
    override fun a(json: JSONObject?, error: String?) {
        if (error != null) result.error("FAILED", error, null) else result.success(json.toString())
    }
}

// Stand-in for the Facebook SDK's Graph callback adapter: hands the response's JSON object or error on.
package A3

import com.facebook.GraphRequest

class a_2(val kind: Int, val callback: GraphRequest.GraphJSONObjectCallback) : (org.json.JSONObject?, String?) -> Unit {
    override fun invoke(json: org.json.JSONObject?, error: String?) = callback.onCompleted(json, error)
}

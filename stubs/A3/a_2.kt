// Stand-in for the Facebook SDK's Graph callback adapter: hands the response's JSON object or error on.
package A3

import f3.C_2

class a_2(val kind: Int, val callback: C_2.JsonCallback) : (org.json.JSONObject?, String?) -> Unit {
    override fun invoke(json: org.json.JSONObject?, error: String?) = callback.a(json, error)
}

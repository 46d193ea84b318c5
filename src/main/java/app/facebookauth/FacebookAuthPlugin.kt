package app.facebookauth

import B4.h_2
import E5.c0_2
import G3.A_2
import G3.B
import G3.C_2
import G3.F_2
import G3.x_2
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.z_2
import android.text.TextUtils
import android.util.Log
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import callback.ExpressLoginCallback
import com.facebook.FacebookActivity
import delegate.LoginResultDelegate
import f3.e_2
import f3.k
import f3.u_2
import graph.UserDataCallback
import helper.LoginHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import t6.d_2
import y3.g_2

/// The [MethodCallHandler] of this plugin.
///
/// Used to delegate method calls that come from the Flutter side.
class FacebookAuthPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Assigned in onAttachedToEngine, which must run before any method call arrives.
     */
    lateinit var channel: MethodChannel
    /**
     * One helper serves the whole plugin, so its resultDelegate is the same object in every add
     * and remove call below.
     */
    val loginHelper = LoginHelper(15, 0.toByte())
    var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(
        @NonNull flutterPluginBinding: FlutterPluginBinding
    ) {
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "app.meedu/flutter_facebook_auth"
        )
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    // ActivityAware lifecycle

    override fun onAttachedToActivity(@NonNull binding: ActivityPluginBinding) {
        activityBinding = binding
        // The pending login result is tied to this activity through the delegate registered here.
        binding.addActivityResultListener(loginHelper.resultDelegate as LoginResultDelegate)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // The listener is removed before the binding is dropped. This requires a prior attach,
        // because the binding is dereferenced with !!.
        activityBinding!!.removeActivityResultListener(loginHelper.resultDelegate as LoginResultDelegate)
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(@NonNull binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(loginHelper.resultDelegate as LoginResultDelegate)
    }

    override fun onDetachedFromActivity() {
        activityBinding!!.removeActivityResultListener(loginHelper.resultDelegate as LoginResultDelegate)
        activityBinding = null
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            "login" -> {
                val permissions = call.argument<List<String>>("permissions")
                // The cast throws if loginBehavior is missing. Any unlisted string maps to code 1.
                val loginBehaviorStr = call.argument<String>("loginBehavior") as String
                // login behavior codes understood by the login manager
                val loginBehavior = when (loginBehaviorStr) {
                    "DIALOG_ONLY" -> 5
                    "NATIVE_ONLY" -> 2
                    "WEB_ONLY" -> 4
                    "DEVICE_AUTH" -> 6
                    "KATANA_ONLY" -> 3
                    else -> 1
                }
                val loginManager = loginHelper.loginManager as C_2
                loginManager.a = loginBehavior
                val activity = activityBinding!!.activity as FragmentActivity
                // With a token present, the same clearing as logOut runs first, which also
                // disables express login.
                if (z4.a_2.q() != null) {
                    e_2.f.A().c(null, true)
                    h_2.n(null)
                    k.f.z().a(null, true)
                    val editor = loginManager.b.edit()
                    editor.putBoolean("express_login_allowed", false)
                    editor.apply()
                }
                val delegate = loginHelper.resultDelegate as LoginResultDelegate
                // Only one login may be pending. A second call is rejected, and the first keeps
                // its result.
                if (delegate.pendingResult != null) {
                    result.error(
                        "OPERATION_IN_PROGRESS",
                        "The method login was called while another Facebook operation was in progress.",
                        null
                    )
                    return
                }
                // This result is answered later from the activity result, not in this method.
                delegate.pendingResult = result
                val loginConfig = z_2(permissions)
                Log.w(
                    C_2.e,
                    "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                )
                // Defaults to the raw verifier with method 2. It switches to method 1 only if the
                // transform succeeds.
                var codeChallenge = loginConfig.F as String
                var codeChallengeMethod = 2
                try {
                    codeChallenge = v2.a_2.n(codeChallenge)
                    codeChallengeMethod = 1
                } catch (e: f3.p_2) {
                    // on failure the code verifier itself is sent with method 2
                }
                val behavior = loginManager.a
                val permissionSet = Pa.k.g0(loginConfig.y as Set<*>)
                val appId = u_2.b()
                // A fresh id is generated for every login request.
                val authId = UUID.randomUUID().toString()
                val nonce = loginConfig.E as String
                val codeVerifier = loginConfig.F as String
                val request = G3.s_2(
                    behavior,
                    permissionSet,
                    appId,
                    authId,
                    nonce,
                    codeVerifier,
                    codeChallenge,
                    codeChallengeMethod
                )
                request.H = z4.a_2.x()
                request.L = null
                request.M = false
                request.O = false
                request.P = false
                val logger = B.a.c(activity)
                if (logger != null) {
                    // O was just set to false, so this is always "fb_mobile_login_start".
                    val eventName = if (request.O) "foa_mobile_login_start" else "fb_mobile_login_start"
                    // Logging errors are caught and handed to D3.a_2.a, so they never stop the
                    // login.
                    if (!D3.a_2.b(logger)) {
                        try {
                            val bundle = B.b(request.G)
                            try {
                                val extras = JSONObject()
                                extras.put("login_behavior", c0_2.t(behavior))
                                extras.put("request_code", d_2.a(1))
                                extras.put("permissions", TextUtils.join(",", request.y))
                                extras.put("default_audience", c0_2.s(request.E))
                                extras.put("isReauthorize", request.H)
                                val facebookVersion = logger.c
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion)
                                }
                                val targetApp = request.N
                                if (targetApp != 0) {
                                    extras.put("target_app", c0_2.h(targetApp))
                                }
                                // The extras are stored as one JSON string. If building them
                                // fails, the event is still logged without them.
                                bundle.putString("6_extras", extras.toString())
                            } catch (e: JSONException) {
                                // the event is logged without extras
                            }
                            logger.b.r(eventName, bundle)
                        } catch (e: Throwable) {
                            D3.a_2.a(logger, e)
                        }
                    }
                }
                val lock = g_2.b
                val requestCode = d_2.a(1)
                val callback = A_2(loginManager)
                // An existing callback for this request code is kept, never replaced, so repeated
                // logins register it only once.
                synchronized(lock) {
                    val callbacks = g_2.c
                    if (!callbacks.containsKey(requestCode)) {
                        callbacks.put(requestCode, callback)
                    }
                }
                val intent = Intent()
                intent.setClass(u_2.a(), FacebookActivity::class.java)
                intent.action = c0_2.t(request.x)
                val bundle = Bundle()
                bundle.putParcelable("request", request)
                intent.putExtra("com.facebook.LoginFragment:Request", bundle)
                // If nothing resolves the intent, or the start throws, control falls through to
                // the failure path.
                if (u_2.a().packageManager.resolveActivity(intent, 0) != null) {
                    try {
                        activity.startActivityForResult(intent, d_2.a(1))
                        // The pending result stays set until the activity result arrives.
                        return
                    } catch (e: ActivityNotFoundException) {
                        // handled as a failed start below
                    }
                }
                val exception = f3.p_2(
                    "Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest."
                )
                // The failure is reported before the exception propagates out of onMethodCall,
                // and the pending result is cleared so that later logins are not refused.
                delegate.pendingResult = null
                C_2.b(activity, 3, null, exception, false, request)
                throw exception
            }
            "logOut" -> {
                // Clearing runs only when a token exists. The call is answered with success(null)
                // either way.
                if (z4.a_2.q() != null) {
                    val loginManager = loginHelper.loginManager as C_2
                    e_2.f.A().c(null, true)
                    h_2.n(null)
                    k.f.z().a(null, true)
                    val editor = loginManager.b.edit()
                    editor.putBoolean("express_login_allowed", false)
                    editor.apply()
                }
                result.success(null)
            }
            "getUserData" -> {
                val fields = call.argument<String>("fields")
                val accessToken = z4.a_2.q()
                val callback = UserDataCallback(19, result)
                // The Flutter result is answered by the callback, not by this branch.
                val request = f3.C_2(accessToken, "me", null, null, A3.a_2(3, callback))
                val parameters = Bundle()
                parameters.putString("fields", fields)
                request.d = parameters
                request.d()
            }
            "getAccessToken" -> {
                val accessToken = z4.a_2.q()
                // Null is returned both when there is no token and when a() reports true.
                if (accessToken != null && !accessToken.a())
                    result.success(AccessTokenData(accessToken))
                else result.success(null)
            }
            "expressLogin" -> {
                val activity = activityBinding!!.activity as FragmentActivity
                val loginManager = C_2.a()
                val callback = ExpressLoginCallback(18, result)
                val appId = u_2.b()
                val loggerRef = UUID.randomUUID().toString()
                val logger = x_2(activity, appId)
                // The flag defaults to true when it was never written. After login or logOut
                // clears it, every express login answers CANCELLED.
                if (!loginManager.b.getBoolean("express_login_allowed", true)) {
                    logger.a(loggerRef)
                    result.error("CANCELLED", "User has cancelled login with facebook", null)
                    return
                }
                val graphApiVersion = u_2.d()
                val client: y3.D_2 = F_2(activity, appId, loggerRef, graphApiVersion)
                client.E = G3.z_2(loggerRef, logger, callback, appId)
                if (!D3.a_2.b(logger)) {
                    try {
                        val bundle = B.b(loggerRef)
                        logger.b.r("fb_mobile_login_status_start", bundle)
                    } catch (e: Throwable) {
                        D3.a_2.a(logger, e)
                    }
                }
                // When c() returns false, the call is cancelled at once. Otherwise the callback
                // answers the result.
                if (!client.c()) {
                    logger.a(loggerRef)
                    (callback.result as Result).error("CANCELLED", "User has cancelled login with facebook", null)
                }
            }
            else -> result.notImplemented()
        }
    }
}

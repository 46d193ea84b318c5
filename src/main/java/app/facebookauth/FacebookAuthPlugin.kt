/*
 * Bridges a Flutter method channel to the Facebook login SDK on Android. onAttachedToEngine
 * registers this plugin as handler on the "app.meedu/flutter_facebook_auth" channel. The activity
 * lifecycle callbacks keep activityBinding in step with the host activity, adding or removing
 * loginHelper.resultDelegate as its activity-result listener. onMethodCall dispatches on the
 * method name: login builds a LoginClient.Request, stores the Flutter Result in
 * resultDelegate.pendingResult and starts FacebookActivity for a result; logOut clears the
 * session; getUserData and getAccessToken read the current token; expressLogin runs a login-status
 * client. The login and expressLogin calls read activityBinding, so they need an attached
 * activity.
 */
package app.facebookauth

import E5.c0_2
import G3.A_2
import G3.B
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import callback.ExpressLoginCallback
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.AuthenticationToken
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.ProfileManager
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.PlatformServiceClient
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginClient
import com.facebook.login.LoginConfiguration
import com.facebook.login.LoginLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginStatusClient
import com.facebook.login.PKCEUtil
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

/// The [MethodCallHandler] of this plugin.
///
/// Used to delegate method calls that come from the Flutter side.
class FacebookAuthPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Assigned in onAttachedToEngine; as a lateinit property it throws if read before that.
     */
    lateinit var channel: MethodChannel
    /**
     * One helper per plugin instance. Its resultDelegate is both the activity-result listener and
     * the holder of the waiting login Result, so only one login can wait at a time.
     */
    val loginHelper = LoginHelper(15, 0.toByte())
    /**
     * Non-null only between an attach callback and the matching detach; login and expressLogin
     * read the activity from it.
     */
    var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(
        @NonNull flutterPluginBinding: FlutterPluginBinding
    ) {
        // The channel name is the contract with the Dart side, and both ends must use the same
        // string.
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "app.meedu/flutter_facebook_auth"
        )
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        // Without this, calls could still reach a plugin whose engine is gone.
        channel.setMethodCallHandler(null)
    }

    // ActivityAware lifecycle

    override fun onAttachedToActivity(@NonNull binding: ActivityPluginBinding) {
        activityBinding = binding
        // Registering the delegate here lets the login activity's result reach the waiting Result.
        binding.addActivityResultListener(loginHelper.resultDelegate)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // The same delegate is removed on a configuration change and added back in
        // onReattachedToActivityForConfigChanges, so it is never registered twice.
        activityBinding!!.removeActivityResultListener(loginHelper.resultDelegate)
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(@NonNull binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(loginHelper.resultDelegate)
    }

    override fun onDetachedFromActivity() {
        activityBinding!!.removeActivityResultListener(loginHelper.resultDelegate)
        activityBinding = null
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        // Any method name not listed below is answered with notImplemented.
        when (call.method) {
            "login" -> {
                val permissions = call.argument<List<String>>("permissions")
                // Example: "WEB_ONLY" maps to 4 below, while any string outside the five listed
                // maps to 1.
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
                val loginManager = loginHelper.loginManager
                // Set on the shared manager so that the request built below reads the same value
                // back through loginManager.loginBehavior.
                loginManager.loginBehavior = loginBehavior
                // The host activity must be a FragmentActivity, or this cast throws.
                val activity = activityBinding!!.activity as FragmentActivity
                // An existing session is cleared with the same steps as logOut. Writing
                // express_login_allowed as false makes a later expressLogin answer CANCELLED at
                // once.
                if (AccessToken.getCurrentAccessToken() != null) {
                    AccessTokenManager.getInstance().setCurrentAccessToken(null, true)
                    AuthenticationToken.setCurrentAuthenticationToken(null)
                    ProfileManager.getInstance().setCurrentProfile(null, true)
                    val editor = loginManager.sharedPreferences.edit()
                    editor.putBoolean("express_login_allowed", false)
                    editor.apply()
                }
                val delegate = loginHelper.resultDelegate
                // A second login while one is waiting gets OPERATION_IN_PROGRESS, and the first
                // call's Result stays in place.
                if (delegate.pendingResult != null) {
                    result.error(
                        "OPERATION_IN_PROGRESS",
                        "The method login was called while another Facebook operation was in progress.",
                        null
                    )
                    return
                }
                // Stored before the activity starts so that the result listener can answer it.
                // Every path that does not start the activity must clear it, as the failure path
                // below does.
                delegate.pendingResult = result
                // The configuration supplies the nonce and code verifier read below.
                val loginConfig = LoginConfiguration(permissions)
                Log.w(
                    LoginManager.TAG,
                    "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                )
                // The challenge starts as the raw verifier with method 2. Only when PKCEUtil
                // succeeds does it become the derived challenge with method 1.
                var codeChallenge = loginConfig.codeVerifier
                var codeChallengeMethod = 2
                try {
                    codeChallenge = PKCEUtil.generateCodeChallenge(codeChallenge)
                    codeChallengeMethod = 1
                } catch (e: FacebookException) {
                    // on failure the code verifier itself is sent with method 2
                }
                val behavior = loginManager.loginBehavior
                val permissionSet = loginConfig.permissions.toSet()
                val appId = FacebookSdk.getApplicationId()
                // A fresh random id for each attempt; the start event below is keyed by the same
                // id through B.b.
                val authId = UUID.randomUUID().toString()
                val nonce = loginConfig.nonce
                val codeVerifier = loginConfig.codeVerifier
                val request = LoginClient.Request(
                    behavior,
                    permissionSet,
                    appId,
                    authId,
                    nonce,
                    codeVerifier,
                    codeChallenge,
                    codeChallengeMethod
                )
                request.isRerequest = AccessToken.isCurrentAccessTokenActive()
                request.L = null
                request.M = false
                request.isFamilyLogin = false
                request.P = false
                // When B.a.c returns null, no start event is logged and the login goes on.
                val logger = B.a.c(activity)
                if (logger != null) {
                    // isFamilyLogin was just set to false, so this is always
                    // "fb_mobile_login_start".
                    val eventName = if (request.isFamilyLogin) "foa_mobile_login_start" else "fb_mobile_login_start"
                    // Logging errors are caught and handed to CrashShieldHandler.handleThrowable, so
                    // they never stop the login.
                    if (!CrashShieldHandler.isObjectCrashing(logger)) {
                        try {
                            // The bundle exists before the JSON work, so a JSONException still
                            // leaves a bundle to log.
                            val bundle = B.b(request.authId)
                            try {
                                val extras = JSONObject()
                                extras.put("login_behavior", c0_2.t(behavior))
                                extras.put("request_code", d_2.a(1))
                                // Example: the permissions email and public_profile are joined as
                                // "email,public_profile".
                                extras.put("permissions", TextUtils.join(",", request.permissions))
                                extras.put("default_audience", c0_2.s(request.defaultAudience))
                                extras.put("isReauthorize", request.isRerequest)
                                val facebookVersion = logger.facebookVersion
                                // facebookVersion is added only when the logger has one.
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion)
                                }
                                val targetApp = request.loginTargetApp
                                // A target app of 0 leaves target_app out of the extras.
                                if (targetApp != 0) {
                                    extras.put("target_app", c0_2.h(targetApp))
                                }
                                // All extras travel as one JSON string under "6_extras".
                                bundle.putString("6_extras", extras.toString())
                            } catch (e: JSONException) {
                                // the event is logged without extras
                            }
                            logger.logger.logEventImplicitly(eventName, bundle)
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(logger, e)
                        }
                    }
                }
                // The same d_2.a(1) value keys the static callback and is the request code given
                // to startActivityForResult, so the callback matches the launch.
                val requestCode = d_2.a(1)
                val callback = A_2(loginManager)
                // Under the lock an existing callback for this code is kept, not replaced, so
                // repeated logins reuse the first A_2 registered.
                synchronized(CallbackManagerImpl.lock) {
                    if (!CallbackManagerImpl.staticCallbacks.containsKey(requestCode)) {
                        CallbackManagerImpl.staticCallbacks.put(requestCode, callback)
                    }
                }
                val intent = Intent()
                intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity::class.java)
                // The action comes from the behavior through c0_2.t, the same call that fills
                // login_behavior in the logged extras.
                intent.action = c0_2.t(request.loginBehavior)
                val bundle = Bundle()
                // The request is parcelled into a bundle under "request", and that bundle is
                // stored under the LoginFragment request key.
                bundle.putParcelable("request", request)
                intent.putExtra("com.facebook.LoginFragment:Request", bundle)
                // resolveActivity is null when no activity matches the intent. On a successful
                // start the method returns, and the delegate answers the Result later.
                if (FacebookSdk.getApplicationContext().packageManager.resolveActivity(intent, 0) != null) {
                    try {
                        activity.startActivityForResult(intent, d_2.a(1))
                        return
                    } catch (e: ActivityNotFoundException) {
                        // handled as a failed start below
                    }
                }
                // Reached when FacebookActivity does not resolve or startActivityForResult throws
                // ActivityNotFoundException.
                val exception = FacebookException(
                    "Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest."
                )
                // The failure is reported before the exception propagates out of onMethodCall,
                // and the pending result is cleared so that later logins are not refused.
                delegate.pendingResult = null
                // The failed attempt is logged as complete, with the exception and the request.
                LoginManager.logCompleteLogin(activity, 3, null, exception, false, request)
                throw exception
            }
            "logOut" -> {
                // With no current token nothing is cleared, but the call still answers success
                // with null.
                if (AccessToken.getCurrentAccessToken() != null) {
                    val loginManager = loginHelper.loginManager
                    AccessTokenManager.getInstance().setCurrentAccessToken(null, true)
                    AuthenticationToken.setCurrentAuthenticationToken(null)
                    ProfileManager.getInstance().setCurrentProfile(null, true)
                    val editor = loginManager.sharedPreferences.edit()
                    editor.putBoolean("express_login_allowed", false)
                    editor.apply()
                }
                result.success(null)
            }
            "getUserData" -> {
                // fields may be null; it is passed as the "fields" parameter unchanged.
                val fields = call.argument<String>("fields")
                val accessToken = AccessToken.getCurrentAccessToken()
                // This branch never answers result itself. It is handed to UserDataCallback, and
                // the answer comes through the asynchronous request's callback.
                val callback = UserDataCallback(19, result)
                // The request targets the "me" Graph path with the current token, which may be
                // null.
                val request = GraphRequest(accessToken, "me", null, null, A3.a_2(3, callback))
                val parameters = Bundle()
                parameters.putString("fields", fields)
                // Replaces the request's parameter bundle with one holding only fields.
                request.parameters = parameters
                // Runs in the background, so onMethodCall returns before the user data arrives.
                request.executeAsync()
            }
            "getAccessToken" -> {
                val accessToken = AccessToken.getCurrentAccessToken()
                // Null is returned both when there is no token and when it has expired.
                if (accessToken != null && !accessToken.isExpired)
                    result.success(AccessTokenData(accessToken))
                else result.success(null)
            }
            "expressLogin" -> {
                val activity = activityBinding!!.activity as FragmentActivity
                // The express_login_allowed flag is read from the singleton's preferences, while
                // login and logOut write it through loginHelper.loginManager.
                val loginManager = LoginManager.getInstance()
                val callback = ExpressLoginCallback(18, result)
                val appId = FacebookSdk.getApplicationId()
                // One random id ties together the start event, any failure event and the client.
                val loggerRef = UUID.randomUUID().toString()
                val logger = LoginLogger(activity, appId)
                // The default is true, so express login is tried until login or logOut has written
                // false.
                if (!loginManager.sharedPreferences.getBoolean("express_login_allowed", true)) {
                    logger.logLoginStatusFailure(loggerRef)
                    result.error("CANCELLED", "User has cancelled login with facebook", null)
                    return
                }
                val graphApiVersion = FacebookSdk.getGraphApiVersion()
                val client: PlatformServiceClient = LoginStatusClient(activity, appId, loggerRef, graphApiVersion)
                // Set before start() so that the client has its listener when it reports back.
                client.listener = G3.z_2(loggerRef, logger, callback, appId)
                if (!CrashShieldHandler.isObjectCrashing(logger)) {
                    try {
                        // The start event is logged under loggerRef; any throwable goes to
                        // CrashShieldHandler and does not stop the call.
                        val bundle = B.b(loggerRef)
                        logger.logger.logEventImplicitly("fb_mobile_login_status_start", bundle)
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(logger, e)
                    }
                }
                // When start() returns false, the call is cancelled at once. Otherwise the callback
                // answers the result.
                if (!client.start()) {
                    logger.logLoginStatusFailure(loggerRef)
                    callback.result.error("CANCELLED", "User has cancelled login with facebook", null)
                }
            }
            else -> result.notImplemented()
        }
    }
}

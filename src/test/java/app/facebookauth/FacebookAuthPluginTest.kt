/*
 * Exercises the login plugin's Flutter channel against an activity launched under Robolectric.
 * Each test starts signed out, drives login through the intent the activity starts for a result,
 * and reads each answer as text, such as "success null" or "error CODE message". answerLogin
 * answers the next started request that the shadow activity still holds.
 */
package app.facebookauth

import android.app.Activity
import android.content.Intent
import at.quatevo.app.Dart
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.facebook.login.LoginManager
import delegate.LoginResultDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import at.quatevo.app.Answer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacebookAuthPluginTest {
    private val channel = "app.meedu/flutter_facebook_auth"
    private lateinit var controller: org.robolectric.android.controller.ActivityController<at.quatevo.app.CustomAudioServiceActivity>
    private val activity get() = controller.get()

    @Before
    fun launchedAndSignedOut() {
        controller = Dart.launch()
        // Logging out first means that no token from an earlier test carries over.
        assertEquals("success null", Dart.call(channel, "logOut").text)
    }

    private fun login(behavior: String) = Dart.call(channel, "login", mapOf("permissions" to listOf("email"), "loginBehavior" to behavior))

    private fun answerLogin(resultCode: Int, data: Intent?) {
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
    }

    /**
     * Expiry defaults to one hour ahead (3,600,000 ms), so the token is valid unless a test passes
     * an earlier time.
     */
    private fun signIn(expiresMs: Long = System.currentTimeMillis() + 3_600_000): Answer {
        val answer = login("NATIVE_WITH_FALLBACK")
        answerLogin(Activity.RESULT_OK, Intent().putExtra("access_token", "tok").putExtra("user_id", "42")
            .putStringArrayListExtra("permissions", arrayListOf("email")).putExtra("expires_ms", expiresMs))
        return answer
    }

    /**
     * Counts the LoginResultDelegate instances registered as activity-result listeners on the
     * engine's binding.
     */
    private fun delegates() = Dart.engine.binding!!.listeners.filterIsInstance<LoginResultDelegate>()

    @Test
    fun resultDelegateIsRegisteredOncePerActivity() {
        assertEquals(1, delegates().size)
        // Recreating the activity must replace the delegate, not add a second one.
        controller.recreate()
        assertEquals(1, delegates().size)
        // Captured before teardown, so the check reads the binding that the activity was attached
        // to.
        val binding = Dart.engine.binding!!
        controller.get().finish()
        controller.pause().stop().destroy()
        assertTrue(binding.listeners.isEmpty())
    }

    @Test
    fun loginStartsFacebookActivityAndAnswersFromItsResult() {
        for (behavior in listOf("NATIVE_WITH_FALLBACK", "NATIVE_ONLY", "KATANA_ONLY", "WEB_ONLY", "DIALOG_ONLY", "DEVICE_AUTH")) {
            val answer = login(behavior)
            // peek leaves the request in place so that answerLogin can still take it afterwards.
            val started = shadowOf(activity).peekNextStartedActivityForResult()
            assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
            assertEquals(behavior, started.intent.action)
            assertEquals(0xface, started.requestCode)
            val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
            assertEquals(setOf("email"), request.permissions)
            answerLogin(Activity.RESULT_CANCELED, null)
            assertEquals("error CANCELLED User has cancelled login with facebook", answer.text)
        }
        val first = login("WEB_ONLY")
        // A second login while one is pending is refused; only the code before the message text is
        // compared.
        assertEquals("error OPERATION_IN_PROGRESS", login("WEB_ONLY").text!!.substringBefore(" The"))
        answerLogin(Activity.RESULT_FIRST_USER, null)
        // RESULT_FIRST_USER answers the first login, which is still pending, with FAILED.
        assertEquals("error FAILED", first.text!!.substringBefore(" Login"))

        val signedIn = signIn()
        assertEquals("tok", (signedIn.value as Map<*, *>)["token"])
        assertEquals(listOf("email"), (signedIn.value as Map<*, *>)["grantedPermissions"])
        assertEquals("tok", AccessToken.getCurrentAccessToken()!!.token)
        // Starting a new login clears the current token and disallows express login before any
        // result arrives. The cancel below answers this login so that nothing stays pending.
        login("WEB_ONLY")
        assertNull(AccessToken.getCurrentAccessToken())
        assertFalse(LoginManager.getInstance().sharedPreferences.getBoolean("express_login_allowed", true))
        answerLogin(Activity.RESULT_CANCELED, null)
    }

    @Test
    fun logOutClearsTokenAndExpressLogin() {
        signIn()
        assertEquals("success null", Dart.call(channel, "logOut").text)
        assertNull(AccessToken.getCurrentAccessToken())
        assertNull(AuthenticationToken.getCurrentAuthenticationToken())
        assertFalse(LoginManager.getInstance().sharedPreferences.getBoolean("express_login_allowed", true))
    }

    @Test
    fun getAccessTokenGivesOnlyAnUnexpiredToken() {
        assertEquals("success null", Dart.call(channel, "getAccessToken").text)
        signIn()
        assertEquals("42", (Dart.call(channel, "getAccessToken").value as Map<*, *>)["userId"])
        Dart.call(channel, "logOut")
        // An expiry of 1 ms after the epoch is long past, so getAccessToken answers null even
        // though a token is stored.
        signIn(expiresMs = 1)
        assertEquals("success null", Dart.call(channel, "getAccessToken").text)
    }

    @Test
    fun getUserDataAnswersTheUsersIdOrAnError() {
        val anonymous = Dart.call(channel, "getUserData", mapOf("fields" to "id"))
        // The Graph request answers asynchronously, so the test waits for text before checking it.
        Dart.await { anonymous.text != null }
        assertTrue(anonymous.text!!.startsWith("error FAILED"))
        signIn()
        val user = Dart.call(channel, "getUserData", mapOf("fields" to "id"))
        Dart.await { user.text != null }
        assertEquals("success {\"id\":\"42\"}", user.text)
    }

    @Test
    fun expressLoginNeedsATokenAndPermission() {
        // Without a token, the answer comes at once as a cancellation.
        assertEquals("error CANCELLED User has cancelled login with facebook", Dart.call(channel, "expressLogin").text)
        signIn()
        val express = Dart.call(channel, "expressLogin")
        Dart.await { express.text != null }
        assertEquals("tok", (express.value as Map<*, *>)["token"])
        // With express login disallowed, the call is cancelled even though a signed-in token
        // exists.
        LoginManager.getInstance().sharedPreferences.edit().putBoolean("express_login_allowed", false).apply()
        assertEquals("error CANCELLED User has cancelled login with facebook", Dart.call(channel, "expressLogin").text)
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        assertEquals("notImplemented", Dart.call(channel, "share").text)
    }
}

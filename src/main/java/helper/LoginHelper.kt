/*
 * loginManager is the SDK's shared LoginManager, while each helper builds its own
 * LoginResultDelegate.
 */
package helper

import com.facebook.login.LoginManager
import delegate.LoginResultDelegate

/** The plugin's login manager and the delegate that takes login results. */
class LoginHelper(val kind: Int, val flags: Byte) {
    val loginManager = LoginManager.getInstance()
    val resultDelegate = LoginResultDelegate()
}

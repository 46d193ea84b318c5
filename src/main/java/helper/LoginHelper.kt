package helper

import G3.C_2
import delegate.LoginResultDelegate

/** The plugin's login manager and the delegate that takes login results. */
class LoginHelper(val kind: Int, val flags: Byte) {
    val loginManager = C_2.a()
    val resultDelegate = LoginResultDelegate()
}

// Stand-in for the Facebook SDK's login activity: sign-in is not rebuilt, so it signs nobody in.
package com.facebook

import android.app.Activity
import android.os.Bundle

class FacebookActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ends canceled at once; the SDK's activity would show its login screen here.
        setResult(RESULT_CANCELED)
        finish()
    }
}

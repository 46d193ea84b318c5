// Stand-in for androidx's FragmentActivity.
package androidx.fragment.app

/**
 * Extends Activity directly, so none of the library's fragment manager or lifecycle support is
 * present.
 */
open class FragmentActivity : android.app.Activity()

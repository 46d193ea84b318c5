// Stand-in for OneSignal's user manager: it takes user events.
package com.onesignal.internal

class c_2 {
    val events = ArrayList<Any>()

    companion object {
        @JvmStatic
        fun a(owner: c_2, event: com.onesignal.user.internal.e_2.a_2) { owner.events.add(event) }

        @JvmStatic
        fun b(owner: c_2, event: com.onesignal.user.internal.d_2.a_2) { owner.events.add(event) }
    }
}

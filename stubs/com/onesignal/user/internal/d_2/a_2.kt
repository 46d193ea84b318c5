// Stand-in for a OneSignal user event.
package com.onesignal.user.internal.d_2

class a_2

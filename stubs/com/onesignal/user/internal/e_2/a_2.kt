// Stand-in for a OneSignal user event.
package com.onesignal.user.internal.e_2

class a_2

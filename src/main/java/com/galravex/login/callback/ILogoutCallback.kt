/*
 * Listener with a single no-argument method called on logout.
 */
package com.galravex.login.callback

interface ILogoutCallback {

    fun logout()
}

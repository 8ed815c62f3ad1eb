/*
 * Receives an integer code when verification succeeds; declares no failure method.
 */
package com.galravex.login.callback

interface VerificationCallback {
    fun verificationSuccess(code: Int)
}

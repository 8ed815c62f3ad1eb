/*
 * One-method listener for a cancellation request started inside the game.
 */
package com.galravex.login.callback

interface IExitGameRequestLogOffCallback {
    /**
     * 游戏中主动发起注销
     * */
    fun exitGameRequestLogOff()
}

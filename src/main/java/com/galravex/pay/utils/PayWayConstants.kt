/*
 * Integer pay-way codes; the values 1, 2, 5, 6 and 12 are not contiguous.
 */
package com.galravex.pay.utils

object PayWayConstants {
    const val PAY_ALI = 1
    const val PAY_WXCHAT = 2
    const val NEW_PAY_ALI = 5
    const val NEW_PAY_WXCHAT = 6
    const val PAY_HUABEI = 12
}

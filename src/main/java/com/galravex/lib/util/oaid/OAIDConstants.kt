/*
 * Holds a mutable OAID string and a support flag as Java static fields.
 */
package com.galravex.lib.util.oaid

object OAIDConstants {
    @JvmField
    var OAID = ""
    @JvmField
    var isSupportOaid = false
}

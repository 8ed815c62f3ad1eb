/*
 * Holds the preferences key where initPrivacy looks for the stored privacy-consent flag.
 */
package com.galravex.security

object SDKSecurityConstant {


    /**
     * 隐私同意
     */
    val SP_PRIVACY_KEY = "isFirstPrivacy"

}

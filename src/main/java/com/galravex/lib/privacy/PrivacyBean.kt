package com.galravex.lib.privacy

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @描述: 隐私协议
 */
class PrivacyBean {

    /**
     * protocol : string (游戏相关协议地址)
     * share_list : string (SDK第三方分享白名单)
     * register_agree : string (SDK账号注册/登录用户协议地址)
     * children_privacy : string (SDK游戏未成年人保护协议地址)
     * privacy_agree : string (SDK用户个人信息保护政策地址)
     */
    @JsonProperty("code")
    var code: String? = null

    /**
     * A field missing from the JSON stays null, which is different from an empty string.
     */
    @JsonProperty("protocol")
    var protocol: String? = null

    @JsonProperty("share_list")
    var share_list: String? = null

    @JsonProperty("register_agree")
    var register_agree: String? = null

    @JsonProperty("children_privacy")
    var children_privacy: String? = null

    @JsonProperty("privacy_agree")
    var privacy_agree: String? = null

}

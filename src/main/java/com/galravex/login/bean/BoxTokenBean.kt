package com.galravex.login.bean

/**
 * 盒子的token
 * */
class BoxTokenBean(
    var certificate: String? = "",
    var certificateTime: Long? = 0L
)

package com.galravex.login.bean

/**
 * 游客登录（yk_register）返回的登录信息，与账号登录返回的 LoginBean 相同
 * */
typealias TouristLoginBean = LoginBean

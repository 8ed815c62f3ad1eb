package com.galravex.login.bean

/**
 * 日志
 * */
class LogBean(var content: String, var time: Long)

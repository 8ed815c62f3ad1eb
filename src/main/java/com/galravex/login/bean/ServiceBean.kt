/*
 * Customer-service type and number; reading either before assignment throws.
 */
package com.galravex.login.bean

/**
 * 客服bean
 * */
class ServiceBean {

    lateinit var chat_service_type: String
    lateinit var chat_service_number: String
}

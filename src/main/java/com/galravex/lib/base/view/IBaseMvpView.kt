package com.galravex.lib.base.view

/**
 * MVP 中 View 层的基础接口
 */
interface IBaseMvpView

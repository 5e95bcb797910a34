package com.xxx.zzz.http.bean

/**
 * 支付方式
 */
data class PayType(val showName:String="",val params:String="")

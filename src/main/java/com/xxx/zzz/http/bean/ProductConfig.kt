/*
 * Holds product-level feature switches read from JSON by name through Gson annotations. Most flags
 * are read through BooleanTypeAdapter, but useServiceCenter uses BooleanType2Adapter and
 * isShowFloat uses BooleanType0Adapter, so the JSON form each flag accepts depends on its adapter.
 * regInvite and evtTool are nested objects.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor and absent
 * keys keep these values. regInvite starts as regInvite(false), but evtTool starts as null, so
 * readers must handle a null evtTool.
 */
data class ProductConfig(
    @SerializedName("useServiceCenter")
    @JsonAdapter(BooleanType2Adapter::class)
    val useServiceCenter:Boolean=false,
    @SerializedName("isShowFloat")
    @JsonAdapter(BooleanType0Adapter::class)
    val isShowFloat:Boolean=false,
    @SerializedName("regInvite")
    val regInvite: regInvite? = regInvite(false),
    @SerializedName("noticeNode")
    val noticeNode: Int = 0,
    @SerializedName("serviceInfo")
    val serviceInfo: String?="",
    @SerializedName("showShare")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showShare:Boolean=false,//分享
    @SerializedName("logEvtReport")
    @JsonAdapter(BooleanTypeAdapter::class)
    val logEvtReport:Boolean=false,
    @SerializedName("noFirebaseLog")
    @JsonAdapter(BooleanTypeAdapter::class)
    val noFirebaseLog:Boolean=false,
    @SerializedName("single_play")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isSingleGame:Boolean=false,//同设备单机
    @SerializedName("")
    @JsonAdapter(BooleanTypeAdapter::class)
    val initCZurl:Boolean=false,
    @SerializedName("adZhifuSwt")
    @JsonAdapter(BooleanTypeAdapter::class)
    val adZhifuSwt:Boolean=false,
    @SerializedName("regMailVerify")
    @JsonAdapter(BooleanTypeAdapter::class)
    val regMailVerify:Boolean=false,
    @SerializedName("pycenttype")
    @JsonAdapter(BooleanTypeAdapter::class)
    val pycenttype:Boolean=false,
    @SerializedName("guestShowBind")
    @JsonAdapter(BooleanTypeAdapter::class)
    val guestShowBind:Boolean=false,
    @SerializedName("")
    @JsonAdapter(BooleanTypeAdapter::class)
    val onGoToPUrl:Boolean=false,//是否需要跳转充值
    @SerializedName("")
    val onGoToPUrlData:String?="",//是否需要跳转充值  带参数
    @SerializedName("evtTool")
    val evtTool: evtTool? = null
)

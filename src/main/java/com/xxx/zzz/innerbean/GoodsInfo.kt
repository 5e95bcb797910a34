package com.xxx.zzz.innerbean

import com.qg.gson.annotations.SerializedName

/**
 * A goods entry of the server's store list (Gson model); goodsId is the store's product id.
 */
data class GoodsInfo(
    @SerializedName("goodsId")
    val goodsId: String? = null,
)

/*
 * Fetches a goods list from the backend with an asynchronous POST that has no body, then turns it
 * into store SKU ids. The callback parses the response array with Gson and collects each goodsId.
 * It then hands the ids and the caller's listener to SdkManager, which delivers the final result.
 * A missing array or a failed request instead reports an empty list straight to the listener.
 */
package com.xxx.zzz.ads

import android.util.Log
import app.util.StringDecoder
import com.qg.gson.Gson
import com.qg.gson.reflect.TypeToken
import com.xxx.zzz.SdkManager
import com.xxx.zzz.innerbean.GoodsInfo
import com.xxx.zzz.listener.QueryGoogleSkuListener
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

object SkuQueryHelper {
    
    fun querySkuDetails(listener: QueryGoogleSkuListener?) {
        val callback = SkuQueryCallback(listener)
        val url = StringDecoder.decode("", "")
        ApiRequest.postAsync(url, null, callback)
    }
    
    private class SkuQueryCallback(
        private val listener: QueryGoogleSkuListener?
    ) : ResultCallback<JSONObject> {
        
        override fun onSuccess(response: JSONObject) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", "") + response)
            
            // optJSONArray returns null when the key is absent or its value is not an array; both
            // cases lead to the empty result below.
            val list = response.optJSONArray(StringDecoder.decode("", ""))
            if (list != null) {
                // Parse the returned goods and query the store for their ids
                val itemListType = object : TypeToken<List<GoodsInfo>>() {}.type
                val goodsInfos = Gson().fromJson<ArrayList<GoodsInfo>>(list.toString(), itemListType)
                
                val goodsIdList = ArrayList<String>()
                for (goodsInfo in goodsInfos) {
                    // If an entry has no goodsId, the !! throws NullPointerException out of
                    // onSuccess, and the listener never receives a result.
                    goodsIdList.add(goodsInfo.goodsId!!)
                }
                
                // No onResult call is made here on this path; the listener's result comes from
                // SdkManager.
                SdkManager.getInstance().querySkuDetails(goodsIdList, listener)
            } else {
                listener?.onResult(emptyList())
            }
        }
        
        /**
         * A request failure is reported the same way as a response without the array, so the
         * listener sees an empty list in both cases.
         */
        override fun onFailed(exception: ApiException2) {
            listener?.onResult(emptyList())
        }
    }
}

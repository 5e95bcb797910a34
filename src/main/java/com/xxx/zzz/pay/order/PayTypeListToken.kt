/*
 * Captures the generic type List<PayType?> so Gson can parse a list of pay types.
 */
package com.xxx.zzz.pay.order

import com.qg.gson.reflect.TypeToken
import com.xxx.zzz.http.bean.PayType

class PayTypeListToken : TypeToken<List<PayType?>?>()

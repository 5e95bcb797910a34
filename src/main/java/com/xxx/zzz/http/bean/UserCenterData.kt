/*
 * Holds the user-centre fields read from JSON. Each property's @SerializedName sets its JSON key,
 * so phoneNum reads "phone", showWallet reads "useWallet" and amountBalance reads "amount".
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName
import app.util.StringDecoder

data class UserCenterData(
	@SerializedName("nickName")
	val nickName: String,
	@SerializedName("isBindPhone")
	@JsonAdapter(BooleanTypeAdapter::class)
	val isBindPhone: Boolean,
	@SerializedName("phone")
	val phoneNum: String?,
	@SerializedName("regIp")
	val regIp: String?,
	@SerializedName("useWallet")
	@JsonAdapter(BooleanTypeAdapter::class)
	val showWallet: Boolean,
	@SerializedName("currency")
	val currency: String,
	@SerializedName("amount")
	val amountBalance: String,
) {
	/**
	 * Overrides only the text form: equals, hashCode and copy still come from the data class. It
	 * interleaves StringDecoder fragments with the fields and ends with ")".
	 */
	override fun toString(): String {
		return "${StringDecoder.decode("", "")}$nickName${StringDecoder.decode("", "")}$isBindPhone${StringDecoder.decode("", "")}$phoneNum${StringDecoder.decode("", "")}$regIp${StringDecoder.decode("", "")}$showWallet${StringDecoder.decode("", "")}$currency${StringDecoder.decode("", "")}$amountBalance)"
	}
}

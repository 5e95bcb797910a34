/*
 * Holds an account record read from JSON. Each property takes its key from @SerializedName, so
 * isPreRegister reads "prereg", and four flags pass through BooleanTypeAdapter. Only bindInfo is a
 * var, so it can be replaced after parsing while the rest stays fixed.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName
import com.xxx.zzz.innerbean.BindInfo
import app.util.StringDecoder

/**
 * Equality and hashCode cover all thirteen properties, including the mutable bindInfo, so
 * reassigning it changes the hash of an instance already stored in a hash-based collection.
 */
data class UserData(
	@SerializedName("uid")
	val uid: String,
	@SerializedName("username")
	val username: String,
	@SerializedName("mobile")
	val mobile: String?,
	@SerializedName("displayUid")
	val displayUid: String?,
	@SerializedName("openType")
	val openType: String?,
	@SerializedName("isGuest")
	@JsonAdapter(BooleanTypeAdapter::class)
	val isGuest: Boolean,
	@SerializedName("isNewUser")
	@JsonAdapter(BooleanTypeAdapter::class)
	val isNewUser: Boolean,
	@SerializedName("isTrash")
	@JsonAdapter(BooleanTypeAdapter::class)
	val isTrash: Boolean,
	@SerializedName("pushToken")
	val pushToken: String?,
	@SerializedName("fbName")
	val fbName: String?,
	@SerializedName("token")
	val token: String?,
	@SerializedName("bindInfo")
	var bindInfo: BindInfo,
	@SerializedName("prereg")
	@JsonAdapter(BooleanTypeAdapter::class)
	val isPreRegister: Boolean,
) {
	/**
	 * Outputs every property, token and pushToken included, between decoder fragments in
	 * declaration order.
	 */
	override fun toString(): String {
		return "${StringDecoder.decode("", "")}$uid${StringDecoder.decode("", "")}$username${StringDecoder.decode("", "")}$mobile${StringDecoder.decode("", "")}$displayUid${StringDecoder.decode("", "")}$openType${StringDecoder.decode("", "")}$isGuest${StringDecoder.decode("", "")}$isNewUser${StringDecoder.decode("", "")}$isTrash${StringDecoder.decode("", "")}$pushToken${StringDecoder.decode("", "")}$fbName${StringDecoder.decode("", "")}$token${StringDecoder.decode("", "")}$bindInfo${StringDecoder.decode("", "")}$isPreRegister)"
	}
}

/*
 * Plain data holder for a server entry's nullable id and title, plus a flag callers can change
 * after construction.
 */
package com.xxx.zzz.http.bean

import app.util.StringDecoder

data class ServerInfo(
	val id: String?,
	val title: String?,
	var boolean: Boolean
) {
	override fun toString(): String {
		return "${StringDecoder.decode("", "")}$id${StringDecoder.decode("", "")}$title${StringDecoder.decode("", "")}$boolean)"
	}
}

package com.xxx.zzz.model2

/**
 * An event posted on the event bus: an action key with an optional value.
 */
class StringPair @JvmOverloads constructor(val key: String, val value: String? = null)

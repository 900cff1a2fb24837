/*
 * Plain data shape for a room signal. @Keep keeps the class and field names for reflection-based
 * JSON mapping, and each field starts empty (an empty object, an empty list, an empty id or JSON
 * null) when nothing sets it.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * One action of a room signal: the params shared by its entries, and the entries, each a message
 * id with its value, dispatched one by one.
 */
@Keep
class Action {
    val param: JsonObject = JsonObject()

    val list: List<Entry> = emptyList()

    @Keep
    class Entry {
        val id: String = ""

        val value: JsonElement = JsonNull.INSTANCE
    }
}

package com.github.salomonbrys.kotson

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Long to JsonElement converter
 */
public val LongToJsonElement: (Long?) -> JsonElement = {
    AppMethodBeat.i(4046)
    val element: JsonElement = it?.let { value -> JsonPrimitive(value) } ?: JsonNull.INSTANCE
    AppMethodBeat.o(4046)
    element
}

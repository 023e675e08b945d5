package com.github.salomonbrys.kotson

import com.google.gson.JsonElement
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Long to JsonElement converter
 */
public val LongToJsonElement: (Long?) -> JsonElement = {
    AppMethodBeat.i(4046)
    val element: JsonElement = it?.let { value -> a_2.a(value) } ?: b.a()
    AppMethodBeat.o(4046)
    element
}

package com.github.salomonbrys.kotson

import com.google.gson.JsonElement
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * JsonElement to Gson long converter
 */
public val JsonElementToLongA: (JsonElement) -> Long = {
    AppMethodBeat.i(4058)
    val value = it.asLong
    AppMethodBeat.o(4058)
    value
}

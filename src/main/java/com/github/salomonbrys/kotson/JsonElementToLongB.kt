package com.github.salomonbrys.kotson

import com.google.gson.JsonElement
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * JsonElement to Gson long converter
 */
public val JsonElementToLongB: (JsonElement) -> Long = {
    AppMethodBeat.i(3799)
    val value = it.asLong
    AppMethodBeat.o(3799)
    value
}

package com.github.salomonbrys.kotson

import com.google.gson.JsonElement
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * JsonElement to Gson long converter
 */
public val JsonElementToLongB: (JsonElement) -> Long = {
    AppMethodBeat.i(3799)
    val value = b.g(it)
    AppMethodBeat.o(3799)
    value
}

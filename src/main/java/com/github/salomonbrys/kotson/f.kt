/*
 * Declares a TypeAdapter builder's configuration calls: one a overload registers the read
 * function, the other the write function.
 */
package com.github.salomonbrys.kotson

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * A configurable TypeAdapter.
 *
 * @param T The TypeAdapter<T> to be built
 * @param R The actual reading/writing type.
 */
public interface f<T, R: T> {
    public fun a(function: (JsonReader) -> R)
    public fun a(function: (JsonWriter, T) -> Unit)
}

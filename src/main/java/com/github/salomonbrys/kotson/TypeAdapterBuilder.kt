/*
 * Declares a TypeAdapter builder's configuration calls: read registers the read function, write
 * the write function.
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
public interface TypeAdapterBuilder<T, R: T> {
    public fun read(function: (JsonReader) -> R)
    public fun write(function: (JsonWriter, T) -> Unit)
}

/*
 * Builds a Gson TypeAdapter from two functions registered while the constructor runs the init
 * lambda on the new instance. Construction fails unless both were supplied; build() wraps them in
 * an anonymous TypeAdapter that calls them.
 */
package com.github.salomonbrys.kotson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * This class builds an instance of TypeAdapter<T> using functions provided to methods.
 *
 * @param T The TypeAdapter<T> to be built
 * @param R The actual reading/writing type.
 *
 * @param init The configuration of the TypeAdapter
 */
public class TypeAdapterBuilderImpl<T, R: T>(init: TypeAdapterBuilder<T, R>.() -> Unit): TypeAdapterBuilder<T, R> {

    private var reader: ((JsonReader) -> R)? = null

    private var writer: ((JsonWriter, T) -> Unit)? = null

    init {
        AppMethodBeat.i(3936)
        init()
        if (reader == null || writer == null) {
            // The bracket is closed before throwing so the error path still pairs with the i call
            // above.
            AppMethodBeat.o(3936)
            throw IllegalArgumentException("You must define both a read and a write function")
        }
        AppMethodBeat.o(3936)
    }

    /**
     * Calling read or write again replaces the stored function.
     */
    override fun read(function: (JsonReader) -> R) {
        AppMethodBeat.i(3933)
        reader = function
        AppMethodBeat.o(3933)
    }

    override fun write(function: (JsonWriter, T) -> Unit) {
        AppMethodBeat.i(3934)
        writer = function
        AppMethodBeat.o(3934)
    }

    /**
     * Builds a TypeAdapter<T> object
     */
    public fun build(): TypeAdapter<T> {
        AppMethodBeat.i(3935)
        val adapter = object: TypeAdapter<T>() {
            override fun read(reader: JsonReader): R {
                AppMethodBeat.i(3638)
                // this@TypeAdapterBuilderImpl picks the builder's field over the parameter of the same
                // name. The setters take only non-null functions and init rejects null, so the
                // assertion holds on any constructed builder.
                val value = this@TypeAdapterBuilderImpl.reader!!(reader)
                AppMethodBeat.o(3638)
                return value
            }

            override fun write(writer: JsonWriter, value: T) {
                AppMethodBeat.i(3639)
                this@TypeAdapterBuilderImpl.writer!!(writer, value)
                AppMethodBeat.o(3639)
            }
        }
        AppMethodBeat.o(3935)
        return adapter
    }
}

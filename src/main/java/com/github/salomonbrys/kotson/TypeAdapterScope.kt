package com.github.salomonbrys.kotson

/**
 * A scope for defining the read and write functions of a TypeAdapter.
 *
 * @param T The TypeAdapter<T> to be built
 * @param R The actual reading/writing type.
 */
public interface TypeAdapterScope<T, R: T>: TypeAdapterBuilder<T, R>

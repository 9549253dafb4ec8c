/*
 * Hands out the default Json instance, which writes null properties explicitly.
 */
package com.lorrefen.cmplibrary.data.network.converter

import kotlinx.serialization.json.Json

internal object JsonConverter

/** The library's Json */
internal val JsonConverter.converter: Json
    get() = Json

/*
 * Carries an outcome either as a caught Throwable (Left) or as a value (Right).
 */
package com.lorrefen.cmplibrary.core

internal sealed class Either<out R> {
    data class Left(val t: Throwable) : Either<Nothing>()
    data class Right<out R>(val r: R) : Either<R>()
}

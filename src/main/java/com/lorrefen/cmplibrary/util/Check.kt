/*
 * Turns a thrown failure into a value; since Throwable is caught, errors and cancellations become
 * Left too.
 */
package com.lorrefen.cmplibrary.util

import com.lorrefen.cmplibrary.core.Either

/** Runs block: Right with its result, or Left with what it threw. */
internal inline fun <R> check(block: () -> R): Either<R> = try {
    Either.Right(block())
} catch (e: Throwable) {
    Either.Left(e)
}

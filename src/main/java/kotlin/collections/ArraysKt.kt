/*
 * Thin forwarding wrappers over Kotlin's standard array helpers: each function makes exactly one
 * call to copyInto, fill or joinToString, and none keeps state between calls.
 */
@file:JvmName("ArraysKt")
@file:JvmMultifileClass

package kotlin.collections

public fun a(source: ByteArray, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun b(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    // Destination offset keeps its default of 0, so the slice lands at the start of destination.
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

// Bits of defaultsMask mark arguments that take their default value:
// 2 = destinationOffset, 4 = startIndex, 8 = endIndex.
public fun c(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int, defaultsMask: Int) {
    // Example: mask 12 copies the whole source to destinationOffset.
    source.copyInto(
        destination,
        if (defaultsMask and 2 != 0) 0 else destinationOffset,
        if (defaultsMask and 4 != 0) 0 else startIndex,
        if (defaultsMask and 8 != 0) source.size else endIndex
    )
}

public fun d(array: Array<Any?>) {
    array.fill(null)
}

public fun e(array: Array<Any?>): String {
    return array.joinToString(" OR ")
}

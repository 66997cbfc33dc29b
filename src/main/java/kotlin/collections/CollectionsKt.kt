/*
 * Single-call wrappers over Kotlin collection extensions for appending, searching, trimming,
 * joining and combining lists, with no shared state.
 */
@file:JvmName("CollectionsKt")
@file:JvmMultifileClass

package kotlin.collections

import java.io.IOException
import java.util.ArrayList
import kotlin.sequences.Sequence
import okio.ByteString

public fun a(list: MutableList<Any?>, elements: List<Any?>) {
    list.addAll(elements)
}

public fun b(list: MutableList<Any?>, elements: Array<Any?>) {
    list.addAll(elements)
}

public fun c(list: List<Any?>): Sequence<Any?> {
    return list.asSequence()
}

public fun d(list: List<ByteString>, element: ByteString): Int {
    // The list must be sorted by ByteString's natural order; a miss returns minus the insertion
    // point minus one.
    return list.binarySearch(element)
}

public fun e(iterable: Iterable<Any?>): Int {
    // Gives the size when iterable is a Collection, otherwise 10.
    return iterable.collectionSizeOrDefault(10)
}

public fun f(list: List<Any?>): List<Any?> {
    // Removes one trailing element; an empty list yields an empty list instead of failing.
    return list.dropLast(1)
}

public fun g(list: ArrayList<Any?>, builder: StringBuilder): Appendable {
    return list.joinTo(builder, "\n")
}

public fun h(list: List<Any?>): String {
    return list.joinToString(" / ")
}

public fun i(list: List<IOException>, exception: IOException): List<IOException> {
    // plus builds a new list; the given list is left unchanged.
    return list.plus(exception)
}

public fun j(list: List<Any?>, elements: List<Any?>): List<Any?> {
    return list.plus(elements)
}

public fun k(list: List<Any?>): Set<Any?> {
    return list.toSet()
}

/*
 * Single-call wrappers over Kotlin string extensions for searching, prefix and suffix tests,
 * trimming, replacing, splitting and substring extraction. The search helpers f and h take a
 * defaultsMask that stands in for an omitted startIndex.
 */
@file:JvmName("StringsKt")
@file:JvmMultifileClass

package kotlin.text

public fun a(chars: CharArray, startIndex: Int): String {
    // The end index is fixed at 8, so chars needs at least 8 elements and startIndex must be at
    // most 8.
    return chars.concatToString(startIndex, 8)
}

public fun b(sequence: CharSequence, char: Char): Boolean {
    return sequence.contains(char)
}

public fun c(sequence: CharSequence, other: String): Boolean {
    return sequence.contains(other)
}

public fun d(string: String, suffix: String): Boolean {
    return string.endsWith(suffix)
}

public fun e(string: String?, other: String?): Boolean {
    // Two nulls compare equal, and one null against a non-null string gives false.
    return string.equals(other, ignoreCase = true)
}

// Bit 2 of defaultsMask makes the search start at index 0.
public fun f(sequence: CharSequence, char: Char, startIndex: Int, defaultsMask: Int): Int {
    return sequence.indexOf(char, if (defaultsMask and 2 != 0) 0 else startIndex, false)
}

public fun g(string: String, other: String): Int {
    return string.indexOf(other)
}

// Bit 2 of defaultsMask makes the search start at the last index.
public fun h(sequence: CharSequence, char: Char, startIndex: Int, defaultsMask: Int): Int {
    // Example: with mask 2, searching "a.b.a" for 'a' starts at index 4 and returns 4.
    return sequence.lastIndexOf(char, if (defaultsMask and 2 != 0) sequence.lastIndex else startIndex, false)
}

public fun i(string: String, thisOffset: Int, other: String, otherOffset: Int, length: Int): Boolean {
    return string.regionMatches(thisOffset, other, otherOffset, length)
}

public fun j(string: String, prefix: String): String {
    return string.removePrefix(prefix)
}

public fun k(string: String): String {
    // Only a trailing "Client" is removed; otherwise the string comes back unchanged.
    return string.removeSuffix("Client")
}

public fun l(count: Int): String {
    return "=".repeat(count)
}

public fun m(string: String): String {
    return string.replace(' ', '0')
}

public fun n(string: String, oldValue: String, newValue: String): String {
    return string.replace(oldValue, newValue)
}

public fun o(sequence: CharSequence, delimiters: CharArray): List<String> {
    return sequence.split(*delimiters)
}

public fun p(string: String, prefix: String): Boolean {
    // true makes the comparison case-insensitive.
    return string.startsWith(prefix, true)
}

public fun q(string: String, prefix: String, startIndex: Int): Boolean {
    return string.startsWith(prefix, startIndex, true)
}

public fun r(string: String, prefix: String): Boolean {
    return string.startsWith(prefix)
}

public fun s(string: String, prefix: String, startIndex: Int): Boolean {
    return string.startsWith(prefix, startIndex)
}

public fun t(string: String, delimiter: String): String {
    return string.substringAfter(delimiter)
}

public fun u(string: String): String {
    // With no '.' the whole string is returned.
    return string.substringAfterLast('.')
}

public fun v(string: String): String {
    // With no '!' the whole string is returned; "a!b!c" gives "a".
    return string.substringBefore('!')
}

public fun w(string: String): String {
    return string.substringBefore("#")
}

public fun x(string: String): String {
    // Strips leading whitespace plus the "|" margin prefix from each line and drops a blank first
    // and last line.
    return string.trimMargin()
}

package arrays

internal val EMPTY_INT_ARRAY = IntArray(0)
internal val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)
internal val EMPTY_LONG_ARRAY = LongArray(0)

// Binary search over the first `size` elements; returns the index, or the inverted insertion point.
internal fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // Infix ushr binds looser than +, so this is (lo + hi) ushr 1; the unsigned shift keeps
        // mid non-negative even if the sum overflows Int.
        val mid = lo + hi ushr 1
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid // value found
        }
    }
    // Equals -(lo + 1): insertion point 2 gives -3, so any negative result means absent.
    return lo.inv() // value not present
}

internal fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = lo + hi ushr 1
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid // value found
        }
    }
    return lo.inv() // value not present
}

/*
 * Shows part of another list without copying it, shifting each index by fromIndex; the range is
 * checked once at construction, and each get is checked against the part's size.
 */
package app.dispatch

import H7.e_2
import W8.Z_2

import java.util.RandomAccess

/** Read-only view of [list] from [fromIndex] (inclusive) to the given end index (exclusive). */
class SubListView(
    val list: e_2<*>,
    val fromIndex: Int,
    toIndex: Int
) : e_2<Any?>(), RandomAccess {

    val subSize: Int

    init {
        Q.e_2.e(fromIndex, toIndex, list.i())
        subSize = toIndex - fromIndex
    }

    override fun get(index: Int): Any? {
        val size = subSize
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(Z_2.h("index: ", index, size, ", size: "))
        }
        // For example, with fromIndex 3, get(2) reads list[5].
        return list[fromIndex + index]
    }

    override fun i(): Int {
        return subSize
    }
}

/*
 * Extends U_2 with i0, a value that is computed from a factory on demand. Copying through r1
 * builds a new T_2 with the given owner, name and index, while reusing the annotations, type and
 * flags.
 */
package j8

import F8.f_2
import g8.O_2
import g8.b_2
import h8.h_2

/**
 * Value parameter whose extra value is computed lazily on first access.
 */
class T_2(
    containingDeclaration: b_2,
    original: U_2?,
    index: Int,
    annotations: h_2,
    name: f_2,
    outType: W8.x_2,
    declaresDefaultValue: Boolean,
    isCrossinline: Boolean,
    isNoinline: Boolean,
    varargElementType: W8.x_2?,
    source: O_2,
    defaultValueFactory: () -> Any?
) : U_2(
    containingDeclaration, original, index, annotations, name, outType, declaresDefaultValue,
    isCrossinline, isNoinline, varargElementType, source
) {

    /**
     * The factory runs once, on the first read of i0; later reads return the cached result.
     */
    val i0 by lazy(defaultValueFactory)

    override fun r1(
        newOwner: e8.g_2,
        newName: f_2,
        newIndex: Int
    ): U_2 {

        // The copy has no original and uses source O_2.a_3. It gets a new factory instead of
        // sharing this instance's lazy value.
        return T_2(
            newOwner,
            null,
            newIndex,
            annotations,
            newName,
            type,
            s1(),
            Z,
            f0,
            g0,
            O_2.a_3,
            b8.c_2(this, 8)
        )
    }
}

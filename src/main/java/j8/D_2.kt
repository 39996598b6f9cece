/*
 * Keeps the package name and a fixed description that toString returns. It sends visitors to
 * visitor.g with itself and narrows l_4's result to x_2.
 */
package j8

import F8.c_2
import g8.O_2
import g8.l_2
import g8.x_2
import h8.g_2

/**
 * Base class for package fragment.
 */
abstract class D_2(
    module: x_2,
    fqName: c_2
) : p_2(module, g_2.a, fqName.g(), O_2.a_3), g8.D_2 {

    val f: c_2 = fqName

    /**
     *  Description of this package fragment.
     */
    val X: String = "package $fqName of $module"

    final override fun <R_, D_> H(visitor: l_2<R_, D_>, data: D_): R_ = visitor.g(this, data)
    override fun toString(): String = X

    override fun e(): O_2 = O_2.a_3

    /**
     * The cast throws ClassCastException if the superclass returns anything other than x_2.
     */
    final override fun l_4(): x_2 = super.l_4() as x_2
}

/*
 * Returns either owner.P() or the owner object itself, depending on kind.
 */
package app.template

import b1.w_2

class ProviderLambda(
    private val kind: Int,
    private val owner: w_2,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16 -> owner.P() as Any
            // Kind 11 and any kind outside 0..16 skip P() and return owner unchanged.
            11 -> owner as Any
            else -> owner as Any
        }
    }

}

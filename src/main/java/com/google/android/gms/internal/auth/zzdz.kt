/*
 * Presents zzc bytes of an array starting at offset, adding offset to every index the caller
 * passes.
 */
package com.google.android.gms.internal.auth

internal class zzdz(bs: ByteArray, private val offset: Int, private val zzc: Int) : zzec(bs) {

    init {
        zzef.zzi(offset, offset + zzc, bs.size)
    }

    override fun zza(index: Int): Byte {
        val bs = zza

        // i is negative exactly when index >= zzc, so ORing it with index catches both bounds in
        // one test: with zzc 4 and index 4, i is -1.
        val i = zzc - (index + 1)
        if ((index or i) < 0) {
            if (index < 0) {
                throw ArrayIndexOutOfBoundsException("Index < 0: $index")
            }
            throw ArrayIndexOutOfBoundsException("Index > length: $index, $zzc")
        }

        return bs[offset + index]
    }

    /**
     * Skips the range check, so index must already lie between 0 and zzc - 1.
     */
    override fun zzb(index: Int): Byte {
        return zza[offset + index]
    }

    override fun zzc(): Int = offset

    override fun zzd(): Int = zzc
}

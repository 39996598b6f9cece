/*
 * A package-level visibility that is displayed as public and converts to PublicVisibility. Its
 * ordering places it above PRIVATE and PROTECTED and below everything else.
 */
package app.visibility

public class PackageVisibility(name: String, isPublicApi: Boolean) : Visibility(name, isPublicApi) {

    override fun toPublic(): Visibility = PublicVisibility

    /**
     * For example, PACKAGE compared with PRIVATE gives 1 and with itself gives 0. Any other
     * instance, even another PackageVisibility, gives -1.
     */
    override fun compareTo(visibility: Visibility): Int {
        if (this === visibility) return 0
        if (visibility === PRIVATE || visibility === PROTECTED) return 1
        return -1
    }

    public override fun displayName(): String {
        return "public/*package*/"
    }

    public companion object {
        @JvmField
        public val PACKAGE: PackageVisibility = PackageVisibility("package", false)
    }
}

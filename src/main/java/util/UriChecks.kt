package util

/** Image sources that stand for "no image yet". */
object UriChecks {
    fun isPlaceholder(source: String?): Boolean =
        source.isNullOrBlank() || source == "placeholder" || source.startsWith("placeholder:")
}

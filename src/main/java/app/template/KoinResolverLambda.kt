/*
 * Maps the fixed integer kind to one of four classes (AnalyticsTracker, SharedPrefs,
 * BillingLifecycle or MediaHelper) and returns whatever e_2.l(context).a(null, null, thatClass)
 * produces, cast to Any. The instance keeps only context and kind, so each invoke repeats the
 * lookup, and one instance always asks for the same class.
 */
package app.template

import Q.e_2
import analytics.AnalyticsTracker
import android.content.ComponentCallbacks
import app.billing.BillingLifecycle
import com.alranor.android.data.source.prefs.SharedPrefs
import media.MediaHelper

class KoinResolverLambda(
    private val context: ComponentCallbacks,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        // Kinds 3 and 17 select SharedPrefs, 5 and 19 select BillingLifecycle, and 9 selects
        // MediaHelper. Every other value, including negatives and anything above 25, ends in
        // AnalyticsTracker, so kind 26 behaves exactly like kind 0.
        return when (kind) {
            0, 1, 2 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            3 -> e_2.l(context).a(null, null, SharedPrefs::class) as Any
            4 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            5 -> e_2.l(context).a(null, null, BillingLifecycle::class) as Any
            6 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            7 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            8 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            9 -> e_2.l(context).a(null, null, MediaHelper::class) as Any
            10 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            11 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            12 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            13 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            14, 15, 16 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            17 -> e_2.l(context).a(null, null, SharedPrefs::class) as Any
            18 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            19 -> e_2.l(context).a(null, null, BillingLifecycle::class) as Any
            20, 21, 22, 23, 24, 25 -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
            else -> e_2.l(context).a(null, null, AnalyticsTracker::class) as Any
        }
    }

}

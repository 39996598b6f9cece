package app.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.base.BaseFragment
import app.analytics.AnalyticsTracker
import app.databinding.FeedbackBinding
import app.script.voice.ClickHandler
import preview.PreviewViewModel
import ui.UiHelper

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Collects free-text feedback and a star rating and passes both to the view model.
 */
class FeedbackFragment : BaseFragment<FeedbackBinding>() {

    val viewModel: PreviewViewModel by activityViewModel()
    val analytics: AnalyticsTracker by inject()
    val defaultCategory = "Others"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FeedbackBinding {
        val view = inflater.inflate(2131558475, container, false)
        // Every required view is looked up in turn; the first missing one is reported by its id
        var missingId = 2131361952
        val backButton = UiHelper.findChildView(view, 2131361952) as ImageView?
        if (backButton != null) {
            missingId = 2131362008
            val submitButton = UiHelper.findChildView(view, 2131362008) as TextView?
            if (submitButton != null) {
                missingId = 2131362040
                val feedback = UiHelper.findChildView(view, 2131362040) as TextInputEditText?
                if (feedback != null) {
                    missingId = 2131362100
                    // This view and the two checked after it must exist, but none of them is
                    // passed to the binding.
                    if (UiHelper.findChildView(view, 2131362100) as LinearLayout? != null) {
                        missingId = 2131362397
                        val ratingBar = UiHelper.findChildView(view, 2131362397) as RatingBar?
                        if (ratingBar != null) {
                            missingId = 2131362535
                            if (UiHelper.findChildView(view, 2131362535) as TextInputLayout? != null) {
                                missingId = 2131362544
                                if (UiHelper.findChildView(view, 2131362544) as TextView? != null) {
                                    // The root is cast to ConstraintLayout, so a layout with any
                                    // other root type fails here with ClassCastException instead
                                    // of the message below.
                                    return FeedbackBinding(view as ConstraintLayout, backButton, submitButton, feedback, ratingBar)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; lookups after that one never run, so one
        // failure reports a single view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View) {
        binding.backButton.setOnClickListener { dismiss() }
        binding.submitButton.setOnClickListener(ClickHandler(9, binding, this))
    }
}

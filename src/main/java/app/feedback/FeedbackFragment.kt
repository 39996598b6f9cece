/*
 * Builds the feedback screen's binding by inflating a layout and checking each required child
 * view, failing with the resource name of the first one not found. Once the view exists, the close
 * button dismisses the fragment and the submit button hands the binding and this fragment to a
 * ClickHandler built with the code 9. The preview view model is scoped to the hosting activity
 * rather than to this fragment.
 */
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

import com.alranor.android.R

import app.base.BaseFragment
import app.analytics.AnalyticsTracker
import app.databinding.FeedbackBinding
import app.script.voice.ClickHandler
import preview.PreviewViewModel
import ui.UiHelper

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FeedbackFragment : BaseFragment<FeedbackBinding>() {

    val viewModel: PreviewViewModel by activityViewModel()
    val analytics: AnalyticsTracker by inject()
    val defaultCategory = "Others"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FeedbackBinding {
        // Passing false returns the inflated layout root itself instead of the container, which is
        // why it can be cast to ConstraintLayout when the binding is built.
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        // Every required view is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.close
        val backButton = UiHelper.findChildViewById(view, R.id.close) as ImageView?
        if (backButton != null) {
            missingId = R.id.done
            val submitButton = UiHelper.findChildViewById(view, R.id.done) as TextView?
            if (submitButton != null) {
                missingId = R.id.feedback
                val feedback = UiHelper.findChildViewById(view, R.id.feedback) as TextInputEditText?
                if (feedback != null) {
                    missingId = R.id.feedback_container
                    // The container, the text input layout and the title are only checked for
                    // presence; the binding keeps just the close button, done button, feedback
                    // field and rating bar.
                    if (UiHelper.findChildViewById(view, R.id.feedback_container) as LinearLayout? != null) {
                        missingId = R.id.rating_bar
                        val ratingBar = UiHelper.findChildViewById(view, R.id.rating_bar) as RatingBar?
                        if (ratingBar != null) {
                            missingId = R.id.text_input_layout
                            if (UiHelper.findChildViewById(view, R.id.text_input_layout) as TextInputLayout? != null) {
                                missingId = R.id.title
                                if (UiHelper.findChildViewById(view, R.id.title) as TextView? != null) {
                                    // The cast throws ClassCastException if the layout root is not
                                    // a ConstraintLayout.
                                    return FeedbackBinding(view as ConstraintLayout, backButton, submitButton, feedback, ratingBar)
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId is set just before each lookup, so if the rating bar is absent the message
        // names R.id.rating_bar, not an id checked earlier.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View) {
        binding.backButton.setOnClickListener { dismiss() }
        binding.submitButton.setOnClickListener(ClickHandler(9, binding, this))
    }
}

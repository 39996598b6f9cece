/*
 * Shows TemplateEditorViewModel.generationStatus in a sheet, with the text moving from uploading
 * to generating. A final success or failure reveals the label as the only way out: it either sends
 * CloseEditor through the shared view model and dismisses, or only dismisses. FAILURE_SILENT
 * dismisses at once.
 */
package status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.databinding.AnimationBinding
import app.editor.CloseEditor
import app.editor.GenerationStatus
import app.editor.TemplateEditorViewModel
import com.alranor.android.R
import helpers.observe
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The editor's generation status: the uploads, then the server's answer. After a success its
 * button closes the editor; after a failure it closes this sheet; a refusal for credits (the
 * credits dialog shows instead) closes it at once.
 */
class StatusFragment : BaseFragment<AnimationBinding>() {
    /**
     * Shared with the host activity, so CloseEditor sent here reaches whatever observes eventQueue
     * on the activity's view model.
     */
    val viewModel: TemplateEditorViewModel by activityViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AnimationBinding =
        AnimationBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View) {
        // Back presses and outside taps cannot dismiss the sheet; only the label or FAILURE_SILENT
        // ends it.
        isCancelable = false
        binding.label.visibility = View.GONE
        binding.loadingText.setText(R.string.video_uploading)
        // Observed with the view's lifecycle. A recreated view gets the latest status again, since
        // LiveData replays its current value to a new observer.
        observe(viewModel.generationStatus, viewLifecycleOwner) { status ->
            when (status) {
                GenerationStatus.STARTED -> binding.loadingText.setText(R.string.video_uploading)
                GenerationStatus.UPLOADED -> binding.loadingText.setText(R.string.video_generating)
                GenerationStatus.SUCCESS -> {
                    binding.loadingText.setText(R.string.video_success_subtitle)
                    binding.label.setText(R.string.done)
                    binding.label.visibility = View.VISIBLE
                    binding.label.setOnClickListener {
                        // Sent before dismiss; EventChannel posts it to the main thread and hands
                        // it to one active observer once.
                        viewModel.eventQueue.send(CloseEditor)
                        dismiss()
                    }
                }
                GenerationStatus.FAILURE -> {
                    binding.loadingText.setText(R.string.video_failure_subtitle)
                    binding.label.setText(R.string.generic_err_msg)
                    binding.label.visibility = View.VISIBLE
                    binding.label.setOnClickListener { dismiss() }
                }
                GenerationStatus.FAILURE_SILENT -> dismiss()
                // A null status leaves the sheet as it is.
                null -> Unit
            }
        }
    }
}

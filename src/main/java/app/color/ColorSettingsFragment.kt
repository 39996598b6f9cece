/*
 * A bottom-sheet style screen for picking an editor background, either a colour from a picker
 * dialog or an image from the system media picker. Both paths write into the bgColor or
 * bgMediaPath fields, and each path clears the other field. Nothing reaches the editor until the
 * done button is pressed. That button copies the chosen value into the shared view model's
 * template changes and queues a matching background event. The screen then closes.
 */
package app.color

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.alranor.android.R
import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import app.databinding.MediaItemBinding
import app.editor.SetBackground
import app.editor.SetBackgroundColor
import app.editor.TemplateEditorViewModel
import imageloading.loadImage
import com.skydoves.colorpickerview.ColorPickerDialog
import extensions.setOnSafeClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ColorSettingsFragment :
    BaseFragment<MediaItemBinding>() {

    /**
     * Scoped to the activity so queued edits reach the editor that hosts this sheet.
     */
    private val viewModel by activityViewModel<TemplateEditorViewModel>()
    val analytics by inject<AnalyticsTracker>()
    /**
     * Holds a "#RRGGBB" string once set through setBgColor. It is cleared when an image is picked.
     */
    var bgColor: String? = null
    /**
     * Holds the picked image's URI string. It is cleared when a colour is confirmed.
     */
    var bgMediaPath: String? = null


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MediaItemBinding {
        return MediaItemBinding.inflate(inflater, container, false)
    }

    /**
     * This is registered as a property initializer so it exists before the fragment starts. A null
     * URI means the picker was cancelled, and then nothing changes.
     */
    private val mediaPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let {
            // Clearing the colour means confirming applies this image rather than a picked colour.
            bgColor = null
            bgMediaPath = it.toString()
            binding.ivSelMedia.visibility = View.VISIBLE
            binding.ivSelMedia.loadImage(it.toString(), false)
        }
    }

    override fun onViewCreated(view: View) {
        // Both arguments are optional. requireArguments still throws if no argument bundle was
        // supplied.
        val defaultColor = requireArguments().getString("args_default_color")
        val defaultImagePath = requireArguments().getString("args_default_image")

        defaultColor?.let {
            setBgColor(it)
        }

        // Only the preview is loaded here and bgMediaPath stays null, so pressing done without a
        // new pick sends no image event.
        defaultImagePath?.let {
            binding.ivSelMedia.loadImage(it, false)
        }

        // Set a click listener on the view
        binding.close.setOnClickListener {
            dismiss()
        }

        // The image is handled first and the colour second, and each writes template changes
        // before sending its event. After a user pick, at most one of the two fields is non-null.
        binding.done.setOnClickListener {
            bgMediaPath?.let {
                viewModel.templateChanges.apply {
                    bgColor = null
                    bgMediaPath = it
                }
                viewModel.eventQueue.send(SetBackground(it))
            }

            bgColor?.let {
                viewModel.templateChanges.apply {
                    bgColor = it
                    bgMediaPath = null
                }
                viewModel.eventQueue.send(SetBackgroundColor(it))
            }
            dismiss()
        }

        binding.bgColorContainer.setOnSafeClickListener {
            analytics.logEvent("bg_change_color")

            // Open a color picker
            val pickerBuilder = ColorPickerDialog.Builder(requireContext())
            pickerBuilder.setTitle(R.string.choose_a_value)
            // A confirmed choice is delivered to ColorPickCallback, which calls back into
            // setBgColor.
            pickerBuilder.setPositiveButton(getString(R.string.ok), ColorPickCallback(this))
            pickerBuilder.setNegativeButton(getString(R.string.cancel)){_,_ ->}
            // The alpha bar is left off because the callback drops the alpha digits anyway.
            pickerBuilder.attachAlphaSlideBar(false)
            pickerBuilder.attachBrightnessSlideBar(true)
            pickerBuilder.setBottomSpace(12)
            val picker = pickerBuilder.create()
            picker.show()
        }

        binding.uploadContainer.setOnSafeClickListener {
            analytics.logEvent("bg_change_media")
            // Only image can be selected at a time.
            val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)

            mediaPicker.launch(request)
        }
    }

    /**
     * Color.parseColor throws for strings it cannot parse, such as "1E88E5" without the "#". In
     * that case bgColor keeps its previous value, but the label has already been changed.
     */
    internal fun setBgColor(color: String) {
        binding.colorCode.text = color
        // SRC_ATOP tints only the swatch's visible pixels with the chosen colour.
        binding.colorSwatch.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
        bgColor = color
    }

}

package app.avatar.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import app.databinding.ChipListBinding
import app.editor.TemplateEditorViewModel
import app.ui.list.SelectionAdapter
import ui.UiHelper
import helpers.observe
import app.ui.dialog.ConfirmDialog
import app.avatar.AvatarClickEvent as AvatarSelectEvent
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.alranor.android.R
import com.alranor.android.data.models.local.Gender
import com.alranor.android.data.models.local.CyraNex
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class AvatarFragment : BaseFragment<ChipListBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ChipListBinding {
        val view = inflater.inflate(2131558471, container, false)
        // Required children are looked up in turn; the first missing id is reported
        var missingId = 2131361895
        val chips = UiHelper.findChildViewById<ChipGroup>(view, 2131361895)
        if (chips != null) {
            missingId = 2131361939
            if (UiHelper.findChildViewById<Chip>(view, 2131361939) != null) {
                missingId = 2131361940
                if (UiHelper.findChildViewById<Chip>(view, 2131361940) != null) {
                    missingId = 2131361942
                    if (UiHelper.findChildViewById<Chip>(view, 2131361942) != null) {
                        missingId = 2131361952
                        val icon = UiHelper.findChildViewById<ImageView>(view, 2131361952)
                        if (icon != null) {
                            missingId = 2131362010
                            val firstText = UiHelper.findChildViewById<TextView>(view, 2131362010)
                            if (firstText != null) {
                                missingId = 2131362392
                                val progress = UiHelper.findChildViewById<ProgressBar>(view, 2131362392)
                                if (progress != null) {
                                    missingId = 2131362416
                                    val list = UiHelper.findChildViewById<RecyclerView>(view, 2131362416)
                                    if (list != null) {
                                        missingId = 2131362541
                                        if (UiHelper.findChildViewById<TextView>(view, 2131362541) != null) {
                                            missingId = 2131362594
                                            val lastText = UiHelper.findChildViewById<TextView>(view, 2131362594)
                                            if (lastText != null) {
                                                return ChipListBinding(
                                                    icon, progress, firstText, lastText,
                                                    view as ConstraintLayout, list, chips
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId then holds the id checked last, which is
        // the missing one.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    val viewModel: TemplateEditorViewModel by activityViewModel()
    val analytics: AnalyticsTracker by inject()

    var gender: Gender? = null
    /**
     * Null until an avatar is tapped; it keeps its value across later list updates.
     */
    var selectedAvatar: CyraNex? = null

    lateinit var adapter: SelectionAdapter

    override fun onViewCreated(view: View) {
        adapter = SelectionAdapter(AvatarEventHandler { event ->
            when (event) {
                is AvatarSelectEvent -> {
                    analytics.logEvent("avatar_select")
                    // The pick is only stored here; it reaches the view model only when the title
                    // is clicked.
                    selectedAvatar = event.avatar
                }

                is AvatarDeleteEvent -> {
                    analytics.logEvent("avatar_delete")

                    // Deletion happens only inside this callback; the delete event by itself
                    // removes nothing.
                    ConfirmDialog.show(
                        childFragmentManager, 2132017383, 2132017268,
                        2132017419, 2132017392
                    ) {
                        viewModel.deleteAvatar(event.avatar)
                    }
                }
            }
        })

        // Horizontal and not reversed, so the first item sits at the start edge.
        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false).also {
            binding.list.layoutManager = it
        }
        binding.list.adapter = adapter

        binding.chips.setOnCheckedStateChangeListener { _, checkedIds ->
            val newGender = when (checkedIds.firstOrNull()) {
                R.id.male -> Gender.MALE
                R.id.female -> Gender.FEMALE
                else -> null
            }
            viewModel.filterAvatars(newGender)
        }

        binding.title.setOnClickListener {
            // With nothing picked, the click still runs b0() but selects nothing.
            selectedAvatar?.let {
                viewModel.selectAvatar(it, true)
            }

            dismiss()
        }

        binding.icon.setOnClickListener {
            dismiss()
        }

        observe(viewModel.avatarList, this) { list ->
            lifecycleScope.launch {
                // Both branches hide the progress bar; only an empty list shows the empty text.
                if (list.isNotEmpty()) {
                    // If nothing is selected, indexOfFirst gives -1, which is raised to 0. For
                    // example, [a, b*, c] gives 1 and [a, b, c] gives 0.
                    val index = list.indexOfFirst { it.isSelected }.coerceAtLeast(0)
                    binding.tvEmpty.visibility = View.GONE
                    binding.progress.visibility = View.GONE

                    // The list goes to the adapter before d0 receives an index into it.
                    adapter.submitList(list)
                    binding.list.scrollToPosition(index)
                } else {
                    adapter.submitList(list)
                    binding.tvEmpty.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                }
            }
        }

        observe(viewModel.error, this) { error ->
            UiHelper.showMessage(requireContext(), error)
        }

        viewModel.loadAvatars()
    }
}

/*
 * Builds this screen's view binding, then lets the user browse a horizontal avatar list, filter it
 * by gender, pick one avatar or delete one after confirmation. Data moves through the shared
 * TemplateEditorViewModel: chip changes call filterAvatars, confirmed deletes call deleteAvatar
 * and the select button calls selectAvatar. Results come back through avatarList and toastMessage.
 * Tapping an avatar only stores it in selectedAvatar, which the select button reads later.
 * onViewCreated assigns the adapter first, registers listeners and observers next, and calls
 * loadAvatars last.
 */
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
import app.avatar.AvatarClickEvent
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.alranor.android.R
import com.alranor.android.data.models.local.Gender
import com.alranor.android.data.models.local.CyraNex
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class AvatarFragment : BaseFragment<ChipListBinding>() {
    /**
     * Each nesting level sets missingId before its lookup, so a failed lookup leaves that id set.
     * For example, if the chip group and chip_all exist but female does not, missingId is
     * R.id.female at the throw.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ChipListBinding {
        val view = inflater.inflate(R.layout.fragment_avatar, container, false)
        // Required children are looked up in turn; the first missing id is reported
        var missingId = R.id.avatar_gender_chips
        val chips = UiHelper.findChildViewById<ChipGroup>(view, R.id.avatar_gender_chips)
        if (chips != null) {
            missingId = R.id.chip_all
            // chip_all, female, male and subtitle are only checked for presence and are not passed
            // to the binding.
            if (UiHelper.findChildViewById<Chip>(view, R.id.chip_all) != null) {
                missingId = R.id.female
                if (UiHelper.findChildViewById<Chip>(view, R.id.female) != null) {
                    missingId = R.id.male
                    if (UiHelper.findChildViewById<Chip>(view, R.id.male) != null) {
                        missingId = R.id.close
                        val icon = UiHelper.findChildViewById<ImageView>(view, R.id.close)
                        if (icon != null) {
                            missingId = R.id.empty_text
                            val emptyText = UiHelper.findChildViewById<TextView>(view, R.id.empty_text)
                            if (emptyText != null) {
                                missingId = R.id.progress
                                val progress = UiHelper.findChildViewById<ProgressBar>(view, R.id.progress)
                                if (progress != null) {
                                    missingId = R.id.recycler_view
                                    val list = UiHelper.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                                    if (list != null) {
                                        missingId = R.id.subtitle
                                        if (UiHelper.findChildViewById<TextView>(view, R.id.subtitle) != null) {
                                            missingId = R.id.tv_select
                                            val title = UiHelper.findChildViewById<TextView>(view, R.id.tv_select)
                                            if (title != null) {
                                                // The root view is cast to ConstraintLayout, so a
                                                // layout with a different root type fails here with
                                                // a ClassCastException.
                                                return ChipListBinding(
                                                    icon, progress, emptyText, title,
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Resolved through Koin against the host activity, so this fragment and the activity share the
     * same view model instance.
     */
    val viewModel: TemplateEditorViewModel by activityViewModel()
    val analytics: AnalyticsTracker by inject()

    var gender: Gender? = null
    /**
     * Set only by a click event and read only by the select button. It stays null until the user
     * taps an avatar.
     */
    var selectedAvatar: CyraNex? = null

    /**
     * Must be assigned before the avatarList observer runs, because that observer submits lists to
     * it.
     */
    lateinit var adapter: SelectionAdapter

    override fun onViewCreated(view: View) {
        adapter = SelectionAdapter(AvatarEventHandler { event ->
            when (event) {
                is AvatarClickEvent -> {
                    // A click only records the avatar; the view model is not told until the select
                    // button is pressed.
                    analytics.logEvent("avatar_select")
                    selectedAvatar = event.avatar
                }

                is AvatarDeleteEvent -> {
                    analytics.logEvent("avatar_delete")

                    // Deletion runs inside the lambda passed to the dialog, not directly when the
                    // delete event arrives.
                    ConfirmDialog.show(
                        childFragmentManager, R.string.delete_avatar, R.string.confirm_delete_avatar,
                        R.string.dialog_yes, R.string.dialog_no
                    ) {
                        viewModel.deleteAvatar(event.avatar)
                    }
                }
            }
        })

        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false).also {
            binding.recyclerView.layoutManager = it
        }
        binding.recyclerView.adapter = adapter

        // Only the first checked id is used. An empty list or chip_all both give null, which means
        // no gender filter; checkedIds of [R.id.female] gives Gender.FEMALE.
        binding.avatarGenderChips.setOnCheckedStateChangeListener { _, checkedIds ->
            val newGender = when (checkedIds.firstOrNull()) {
                R.id.male -> Gender.MALE
                R.id.female -> Gender.FEMALE
                else -> null
            }
            viewModel.filterAvatars(newGender)
        }

        binding.tvSelect.setOnClickListener {
            // With nothing picked, the click still runs dismiss() but selects nothing.
            selectedAvatar?.let {
                viewModel.selectAvatar(it, true)
            }

            dismiss()
        }

        binding.close.setOnClickListener {
            dismiss()
        }

        observe(viewModel.avatarList, this) { list ->
            lifecycleScope.launch {
                if (list.isNotEmpty()) {
                    // indexOfFirst returns -1 when no item is selected, and coerceAtLeast turns
                    // that into 0. In a three-item list with nothing selected, the list scrolls to
                    // position 0.
                    val index = list.indexOfFirst { it.isSelected }.coerceAtLeast(0)
                    binding.emptyText.visibility = View.GONE
                    binding.progress.visibility = View.GONE

                    // The list goes to the adapter before scrollToPosition receives an index into it.
                    adapter.submitList(list)
                    binding.recyclerView.scrollToPosition(index)
                } else {
                    // The empty list is still submitted so that earlier items are cleared before
                    // the empty text is shown.
                    adapter.submitList(list)
                    binding.emptyText.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                }
            }
        }

        observe(viewModel.toastMessage, this) { error ->
            UiHelper.showToast(requireContext(), error)
        }

        // Called after the listeners and observers are in place; results arrive through
        // avatarList.
        viewModel.loadAvatars()
    }
}

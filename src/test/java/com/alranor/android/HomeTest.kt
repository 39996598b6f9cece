/*
 * Checks the home screen's Create flow, the voice-select screen and the credits counter against
 * TestBackend, and defines top-level helpers that CreatorTest also uses. signIn returns the
 * server's user record, tapItem clicks a RecyclerView row once it is bound, and shown walks every
 * fragment manager to find a fragment of a given type that has a view or a showing dialog.
 * openSheet composes these: it launches HomeActivity, picks a type card and a style, and returns
 * the OptionsSheetFragment once both of its lists have items.
 */
package com.alranor.android

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.audio.PlayerState
import app.script.voice.OptionsSheetFragment
import app.script.voice.ScriptVoiceObserver
import app.script.voice.VoiceSelectFragment
import app.ui.dialog.CreditsDialog
import backend.BackendState
import com.alranor.android.ui.creator.CreatorActivity
import com.alranor.android.ui.main.HomeActivity
import com.alranor.android.ui.main.home.HomeV2Fragment
import com.alranor.android.ui.main.videos.VideoListFragment
import events.EventBus
import helpers.findNavHostController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Signs a user in with the backend stand-in, as the login screen does, and gives the server's user. */
fun signIn(backend: TestBackend): BackendState.User = backend.server.state().users.getValue(signIn().user.id)

/**
 * Waits until the row has a bound view holder, since findViewHolderForAdapterPosition gives null
 * for rows not laid out; that is what makes the !! below hold.
 */
fun RecyclerView.tapItem(position: Int) {
    settle { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/**
 * Lists fragments depth-first, each before its children, through every childFragmentManager; a
 * host fragment A with child B yields [A, B], so fragments nested in tabs or sheets are found.
 */
fun allFragments(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
    fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

/** The fragment of type T that the activity shows, once it has its view. */
inline fun <reified T : Fragment> FragmentActivity.shown(): T {
    // found keeps the match from the last run of the block, and the !! on return assumes settle
    // returns only after the block gave true. A DialogFragment counts once its dialog shows, even
    // while its own view is null.
    var found: T? = null
    settle {
        found = allFragments(supportFragmentManager).filterIsInstance<T>()
            .firstOrNull { it.view != null || (it as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true }
        found != null
    }
    return found!!
}

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val backend = TestBackend()

    /**
     * type indexes ttvCard1 to ttvCard4, so only 0 to 3 are valid; style is the row tapped in
     * rvStyles, after which next becomes visible.
     */
    private fun openSheet(type: Int, style: Int): Pair<HomeV2Fragment, OptionsSheetFragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val home = activity.shown<HomeV2Fragment>()
        home.requireView().findViewById<View>(listOf(R.id.ttvCard1, R.id.ttvCard2, R.id.ttvCard3, R.id.ttvCard4)[type]).performClick()
        home.binding.rvStyles.tapItem(style)
        settle { home.binding.next.visibility == View.VISIBLE }
        home.binding.next.performClick()
        val sheet = activity.shown<OptionsSheetFragment>()
        settle { sheet.binding.list.adapter!!.itemCount > 0 && sheet.binding.secondaryList.adapter!!.itemCount > 0 }
        return home to sheet
    }

    @Test
    fun promptBecomesProcessingVideoAndTheCountShowsIt() {
        val user = signIn(backend)
        // Sets the server's processing time to 60,000 ms so the video is still processing when the
        // card is checked.
        backend.server.setProcessingMillis(60_000)
        val (home, sheet) = openSheet(type = 1, style = 1)
        sheet.binding.list.tapItem(1)
        sheet.binding.secondaryList.tapItem(1)
        sheet.binding.input.setText("A short history of tea")
        sheet.binding.done.performClick()

        settle { user.videos.isNotEmpty() && home.binding.processingContainer.visibility == View.VISIBLE }
        val request = user.videos.single().request
        assertEquals("A short history of tea", request["topic"])
        // Type 1 with style 1 is expected to send category history and templateId 2.0; the voice
        // id is that of the second voice in the sheet's list.
        assertEquals("history", request["category"])
        assertEquals(2.0, request["templateId"])
        assertEquals(sheet.viewModel.voices.value!![1].voiceId, request["voiceId"])
        // The processing count shows 1 for the single video, and the sheet is expected to close
        // after the request.
        assertEquals(home.getString(R.string.current_credits_show, "1"), home.binding.tvProcessing.text.toString())
        settle { sheet.dialog == null || !sheet.dialog!!.isShowing }

        // The processing card opens the Videos tab; the Create tab opens again after it.
        home.binding.processingContainer.performClick()
        val activity = home.requireActivity() as HomeActivity
        activity.shown<VideoListFragment>()
        // The Create tab's view is gone while the tab waits behind Videos, and its observers with it.
        settle { home.view == null }
        assertFalse(home.viewModel.styleState.hasObservers())
        activity.findViewById<View>(R.id.navigation_home).performClick()
        // The bottom-nav click must bring the navigation controller back to navigation_home before
        // the Create tab is looked up again.
        settle { activity.findNavHostController().currentDestination?.id == R.id.navigation_home }
        activity.shown<HomeV2Fragment>()
    }

    @Test
    fun lowCreditsOpenTheCreditsDialogAndEmptyPromptIsRefused() {
        val user = signIn(backend)
        val (_, sheet) = openSheet(type = 0, style = 0)
        // Done with empty input is refused with a toast; then, with zero credits on the server,
        // the same sheet opens CreditsDialog with args_cur_credits 0 and sends nothing.
        sheet.binding.list.tapItem(0)
        sheet.binding.done.performClick()
        settle { ShadowToast.getTextOfLatestToast() == sheet.getString(R.string.please_enter_text) }

        user.credits = 0.0
        sheet.binding.input.setText("Volcanoes")
        // Runs main-looper work pending from setText before done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sheet.binding.done.performClick()
        val dialog = sheet.requireActivity().shown<CreditsDialog>()
        assertEquals(0f, dialog.requireArguments().getFloat("args_cur_credits"))
        assertTrue(user.videos.isEmpty())
    }

    @Test
    fun linkTypeNeedsAWebAddress() {
        signIn(backend)
        val (_, sheet) = openSheet(type = 2, style = 0)
        sheet.binding.list.tapItem(0)
        // A link prompt takes 100 characters at most.
        sheet.binding.input.setText("a".repeat(150))
        assertEquals(100, sheet.binding.input.text!!.length)
        sheet.binding.input.setText("not a link")
        sheet.binding.done.performClick()
        settle { ShadowToast.getTextOfLatestToast() == sheet.getString(R.string.error_url) }

        // A refusal other than low credits ends the processing state and closes the sheet.
        backend.server.state().tokens.clear()
        val apiError = sheet.getString(R.string.error_api)
        sheet.binding.input.setText("https://example.com/tea")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sheet.binding.done.performClick()
        settle { sheet.dialog == null || !sheet.dialog!!.isShowing }
        assertEquals(apiError, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun voicePreviewMarkClearsWhenPlaybackEnds() {
        signIn(backend)
        val (_, sheet) = openSheet(type = 0, style = 0)
        val voices = sheet.binding.secondaryList
        settle { voices.findViewHolderForAdapterPosition(0) != null }
        // Tapping ivPlay on the first voice marks it playing and records its preview URI; invoking
        // ScriptVoiceObserver directly with COMPLETED delivers the end of playback without a real
        // player.
        voices.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivPlay).performClick()
        val voice = sheet.viewModel.voices.value!![0]
        assertTrue(voice.isPlaying)
        assertEquals(voice.previewUri, sheet.lastPreviewUri)
        ScriptVoiceObserver(sheet, 0)(PlayerState.COMPLETED)
        assertTrue(!voice.isPlaying)
    }

    @Test
    fun voiceSelectScreenGeneratesWhenShown() {
        val user = signIn(backend)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The fragment is added straight into the activity's content view, outside navigation;
        // chip 1 is expected to map to category history, and generating finishes the activity.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VoiceSelectFragment()).commit()
        val screen = activity.shown<VoiceSelectFragment>()
        settle { screen.binding.chipGroup.childCount > 0 && (screen.binding.rvVoices.adapter?.itemCount ?: 0) > 0 }
        screen.binding.chipGroup.getChildAt(1).performClick()
        screen.binding.etScript.setText("Bridges")
        screen.binding.generateButton.performClick()
        settle { user.videos.isNotEmpty() && activity.isFinishing }
        assertEquals("history", user.videos.single().request["category"])
    }

    @Test
    fun creditsShowAndRefreshOnTheBus() {
        val user = signIn(backend)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val credits = activity.findViewById<TextView>(R.id.credits_count)
        // The counter first shows the server's total as a whole number; after the server's values
        // change, posting rfs_credits on the EventBus refreshes it to 42, and tapping the counter
        // starts CreatorActivity.
        settle { credits.text.toString() == user.totalCredits().toInt().toString() }
        user.credits = 42.0
        user.boosterCredits = 0.0
        EventBus.post(0, "rfs_credits")
        settle { credits.text.toString() == "42" }
        activity.findViewById<View>(R.id.credits_container).performClick()
        assertEquals(CreatorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}

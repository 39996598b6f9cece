package preview

import android.os.Bundle
import android.view.View
import app.feedback.FeedbackFragment
import com.alranor.android.ui.preview.PreviewActivity

/**
 * One listener class serves every button, and actionId picks the action: 0 closes the screen, 1
 * downloads, 2 shares, and any other value opens the feedback dialog.
 */
class PreviewClickListener(private val activity: PreviewActivity, private val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        val a = activity
        when (actionId) {
            0 -> {
                a.finish()
            }
            1 -> {
                a.fragmentHost.value.logEvent("download_video")
                a.viewModel.value.downloadAction()
            }
            2 -> {
                a.fragmentHost.value.logEvent("share_video")
                a.viewModel.value.shareAction()
            }
            else -> {
                a.fragmentHost.value.logEvent("feedback_video")
                val fragmentManager = a.supportFragmentManager
                val fragment = FeedbackFragment()
                fragment.arguments = Bundle()
                fragment.show(fragmentManager, "FeedbackFrag")
            }
        }
    }

}

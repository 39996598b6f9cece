/*
 * Turns a click into one of four preview actions, picked by the actionId fixed at construction: 0
 * closes the activity, 1 and 2 log an analytics event and ask the view model to download or share
 * the video, and any other id logs an event and opens the feedback dialog.
 */
package preview

import android.os.Bundle
import android.view.View
import app.feedback.FeedbackFragment
import com.alranor.android.ui.preview.PreviewActivity

class PreviewClickListener(private val activity: PreviewActivity, private val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.analytics.value.logEvent("download_video")
                activity.viewModel.value.downloadAction()
            }
            2 -> {
                activity.analytics.value.logEvent("share_video")
                activity.viewModel.value.shareAction()
            }
            else -> {
                activity.analytics.value.logEvent("feedback_video")
                val fragmentManager = activity.supportFragmentManager
                val fragment = FeedbackFragment()
                fragment.arguments = Bundle()
                fragment.show(fragmentManager, "FeedbackFrag")
            }
        }
    }

}

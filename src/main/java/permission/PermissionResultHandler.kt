package permission

import androidx.activity.result.ActivityResultCallback
import com.alranor.android.R
import com.alranor.android.ui.camera.CameraActivity
import ui.UiHelper

/** The camera screen's permissions: all granted binds the camera, else the message shows. */
class PermissionResultHandler(private val activity: CameraActivity, private val kind: Int) :
    ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.values.all { it }) activity.bindCameraProvider()
        else UiHelper.showToast(activity, R.string.permission_not_granted)
    }
}

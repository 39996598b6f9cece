package app.editor

import com.alranor.android.data.models.local.TemplateChanges
import com.alranor.android.data.models.local.TemplateConfig

/**
 * Null templateChanges clears currentBgImage; a canvas wider than tall selects a 16:9 frame.
 */
data class SetConfig(val template: TemplateConfig, val templateChanges: TemplateChanges?) : EditorAction()

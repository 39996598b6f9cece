package geometry

import android.graphics.Rect
import com.alranor.android.data.models.local.TemplateBounds

/** The bounds in view pixels, at scale view pixels per template pixel. */
fun TemplateBounds.toRect(scale: Float) =
    Rect((left * scale).toInt(), (top * scale).toInt(), (right * scale).toInt(), (bottom * scale).toInt())

/*
 * Glide transformation that returns a square bitmap the size of the shorter side. It draws a
 * background disc, then the centred image clipped to a disc inset by the stroke width, then a
 * stroke ring. The disk cache key, equals and hashCode all use the three constructor values, so
 * circles with different styles are cached apart.
 */
package transforms

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Crops an image to a circle on a filled background, with a stroke round it (Glide). */
class CircleTransformation(private val bgColor: Int, private val strokeWidth: Int, private val strokeColor: Int) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // For a 300×200 image: size is 200 and radius 100, and the shift below is −50 px in x and
        // 0 in y, which keeps the middle 200 columns.
        val size = minOf(toTransform.width, toTransform.height)
        val out = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor })
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(android.graphics.Matrix().apply {
            setTranslate(-(toTransform.width - size) / 2f, -(toTransform.height - size) / 2f)
        })
        // With strokeWidth 4 the image disc has radius 96; the ring below, centred at 98 and 4
        // wide, covers 96 to 100.
        canvas.drawCircle(radius, radius, radius - strokeWidth, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        if (strokeWidth > 0) {
            canvas.drawCircle(radius, radius, radius - strokeWidth / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                this.strokeWidth = this@CircleTransformation.strokeWidth.toFloat()
                color = strokeColor
            })
        }
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("circle:$bgColor:$strokeWidth:$strokeColor".toByteArray())
    }

    override fun equals(other: Any?) = other is CircleTransformation &&
        other.bgColor == bgColor && other.strokeWidth == strokeWidth && other.strokeColor == strokeColor

    override fun hashCode() = (bgColor * 31 + strokeWidth) * 31 + strokeColor
}

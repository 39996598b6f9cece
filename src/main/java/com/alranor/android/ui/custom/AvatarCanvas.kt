/*
 * Draws a template preview: a background ImageView and an avatar view, each placed at template
 * bounds scaled to the measured width, over a view background color. setConfig replaces both child
 * views, stores the config and changes, and requests layout. Each onMeasure marks bounds as
 * pending and posts applyLayout. That pass sets the bounds and shows the children once, places
 * them at their rects on every run, and applies the changes' color and images once per setConfig.
 */
package com.alranor.android.ui.custom

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alranor.android.data.models.local.TemplateAvatar
import com.alranor.android.data.models.local.TemplateBounds
import com.alranor.android.data.models.local.TemplateChanges
import com.alranor.android.data.models.local.TemplateConfig
import geometry.toRect
import imageloading.loadImage
import com.bumptech.glide.request.RequestOptions
import transforms.CircleTransformation
import util.UriChecks
import views.AvatarImageView

class AvatarCanvas(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Recreated by every setConfig; both are null until the first call.
     */
    private var avatarView: AvatarImageView? = null
    private var bgView: ImageView? = null
    /**
     * Pixel rectangles reused across passes; applyLayout copies them into the children's layout.
     */
    private val avatarRect = Rect(0, 0, 0, 0)
    private val bgRect = Rect(0, 0, 0, 0)
    private var config: TemplateConfig? = null
    private var changes: TemplateChanges? = null

    /**
     * Width from the most recent onMeasure; it stays 0 until the first measure.
     */
    private var canvasWidth: Int = 0

    // Flags for deferring post-layout work
    private var boundsPending = false
    /**
     * Starts true and is set again by every setConfig, so each new config's changes are applied
     * once.
     */
    private var changesPending = true

    /**
     * Post-layout work: apply bounds to subviews, apply changes (color, images).
     */
    private fun applyLayout() {
        // Until setConfig runs there is nothing to place, so posted passes do nothing.
        val cfg = config ?: return
        if (boundsPending) {
            setAvatarBounds(cfg.avatar.bounds)
            setBgBounds(cfg.bg.bounds)
            avatarView?.visibility = VISIBLE
            bgView?.visibility = VISIBLE
            boundsPending = false
        }
        // Runs on every posted pass, not only when the bounds changed, so the children are
        // re-placed after each measure.
        avatarView?.layout(avatarRect.left, avatarRect.top, avatarRect.right, avatarRect.bottom)
        bgView?.layout(bgRect.left, bgRect.top, bgRect.right, bgRect.bottom)
        if (changesPending) {
            // The flag is cleared even when changes is null, so a later pass does not retry.
            changes?.let {
                it.bgColor?.let { color -> setBgColor(color) }
                setBgImage(it.bgMediaPath)
                setAvatarImage(it.avatarPath)
            }
            changesPending = false
        }
    }

    private fun getScaleFactor(): Float {
        val width = config?.canvas?.width ?: 1
        // With a measured width of 1080 and a template canvas width of 540 the scale is 2.0;
        // before the first measure it is 0, and those bounds are recomputed once applyLayout runs.
        return canvasWidth.toFloat() / width
    }

    private fun setAvatarBounds(bounds: TemplateBounds) {
        val scale = getScaleFactor()
        avatarRect.set(bounds.toRect(scale))
    }

    private fun setAvatarConfig(config: TemplateAvatar) {
        setAvatarBounds(config.bounds)
    }

    private fun setBgBounds(bounds: TemplateBounds) {
        val scale = getScaleFactor()
        bgRect.set(bounds.toRect(scale))
    }

    /**
     * The new children stay GONE until applyLayout; the background is added first, so the avatar
     * draws above it.
     */
    fun setConfig(config: TemplateConfig, changes: TemplateChanges?) {
        changesPending = true
        this.config = config
        this.changes = changes
        avatarView?.let { removeView(it) }
        bgView?.let { removeView(it) }
        avatarView = AvatarImageView(context)
        bgView = ImageView(context)
        avatarView?.visibility = GONE
        bgView?.visibility = GONE
        addView(bgView)
        addView(avatarView)
        setAvatarConfig(config.avatar)
        val bg = config.bg
        val canvas = config.canvas
        setBgBounds(bg.bounds)
        setBgColor(canvas.color)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        canvasWidth = MeasureSpec.getSize(widthMeasureSpec)
        val canvasHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Each measure requests fresh bounds, so a width change rescales both rectangles on the
        // next posted pass.
        boundsPending = true
        post {
            applyLayout()
        }
    }

    fun setAvatarImage(source: String?) {
        // A null or empty source clears the avatar image instead of loading one.
        if (source.isNullOrEmpty()) {
            avatarView?.setBackgroundColor(Color.TRANSPARENT)
            avatarView?.setImageDrawable(null)
            return
        }

        val config = this.config ?: return
        val avatar = config.avatar ?: return
        if (avatar.avatarType == "circular") {
            // Circular avatar: Glide load with a circle transformation using the template colors
            val avatarStrokeWidth: Int = avatar.avatarStrokeWidth ?: 0
            avatarView?.let { iv ->
                val bgColor: Int = Color.parseColor(avatar.avatarBgColor)
                val strokeColor: Int = Color.parseColor(avatar.avatarStrokeColor ?: "#FFFFFF")
                // For a placeholder source the current image is left as it is.
                if (UriChecks.isPlaceholder(source)) {
                    return
                }
                Glide.with(iv.context)
                    .load(source)
                    .apply(RequestOptions())
                    .transform(CircleTransformation(bgColor, avatarStrokeWidth, strokeColor))
                    .into(iv)
            }
            return
        }

        // Any avatar type other than "circular" loads unchanged through loadImage with caching.
        avatarView?.setBackgroundColor(Color.TRANSPARENT)
        avatarView?.loadImage(source, useCache = true)
    }

    fun setBgColor(colorString: String) {
        // An empty string is ignored; otherwise the background image is cleared so the new color
        // shows through.
        if (colorString.isEmpty()) return
        bgView?.setImageDrawable(null)
        setBackgroundColor(Color.parseColor(colorString))
    }

    fun setBgImage(source: String?) {
        // A null or empty source leaves the current background image in place.
        if (source.isNullOrEmpty()) return
        if (source.isEmpty()) {
            bgView?.setImageDrawable(null)
            return
        }
        bgView?.loadImage(source, useCache = true)
    }

    fun setAvatarListener(listener: Function1<*, *>?) {
    }
}

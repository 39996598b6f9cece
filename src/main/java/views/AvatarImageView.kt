package views

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/** The avatar's image on the editor's canvas. */
class AvatarImageView(context: Context) : AppCompatImageView(context)

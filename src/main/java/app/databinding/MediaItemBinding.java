/*
 * Binds the eight views of R.layout.fragment_background to public final fields. inflate inflates
 * the layout with the caller's parent and attach flag. It then looks up seven children by id and
 * passes them, with the root, to the constructor in the order its comment describes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.alranor.android.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * uploadContainer and bgColorContainer are the two layout containers in this binding. Every
   * other field except rootView is an image or a text.
   */
  @NonNull
  public final FrameLayout uploadContainer;

  @NonNull
  public final ImageView ivSelMedia;

  @NonNull
  public final ImageView colorSwatch;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView colorCode;

  @NonNull
  public final TextView done;

  @NonNull
  public final RelativeLayout bgColorContainer;

  /**
   * colorCode comes before colorSwatch and close, and done after them. ivSelMedia, colorSwatch and close are all
   * ImageView, so their order must match the call site or the wrong view is bound.
   */
  public MediaItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout uploadContainer,
      @NonNull ImageView ivSelMedia, @NonNull TextView colorCode, @NonNull ImageView colorSwatch,
      @NonNull ImageView close, @NonNull TextView done, @NonNull RelativeLayout bgColorContainer) {
    this.rootView = rootView;
    this.uploadContainer = uploadContainer;
    this.ivSelMedia = ivSelMedia;
    this.colorSwatch = colorSwatch;
    this.close = close;
    this.colorCode = colorCode;
    this.done = done;
    this.bgColorContainer = bgColorContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent and attachToParent go straight to LayoutInflater, so this one call inflates the
    // layout and, when the flag is true, also adds it to parent.
    View root = inflater.inflate(R.layout.fragment_background, parent, attachToParent);
    // Lookups are not checked for null, so a missing id leaves that field null. AnimationBinding
    // instead throws and names the missing id.
    return new MediaItemBinding((ConstraintLayout) root,
        (FrameLayout) ViewBindings.findChildViewById(root, R.id.upload_container),
        (ImageView) ViewBindings.findChildViewById(root, R.id.iv_sel_media),
        (TextView) ViewBindings.findChildViewById(root, R.id.color_code),
        (ImageView) ViewBindings.findChildViewById(root, R.id.color_swatch),
        (ImageView) ViewBindings.findChildViewById(root, R.id.close),
        (TextView) ViewBindings.findChildViewById(root, R.id.done),
        (RelativeLayout) ViewBindings.findChildViewById(root, R.id.bg_color_container));
  }
}

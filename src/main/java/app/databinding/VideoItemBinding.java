/*
 * Holds one video card's views, passed in whole by the caller because this class has no inflate.
 * They are the card returned by getRoot, the more button, the thumbnail, a progress bar, the
 * status text, the overlay and processing containers, and the title. The constructor stores them
 * without any lookup or check.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/** Holds the item_video views. */
public final class VideoItemBinding implements ViewBinding {
  public final MaterialCardView rootView;

  public final ImageView moreButton;

  public final ImageView thumb;

  public final ProgressBar progress;

  public final TextView status;

  public final LinearLayout overlay;

  public final TextView title;

  public final LinearLayout processing;

  public VideoItemBinding(MaterialCardView rootView, ImageView moreButton, ImageView thumb,
      ProgressBar progress, TextView status, LinearLayout overlay, TextView title,
      LinearLayout processing) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.thumb = thumb;
    this.progress = progress;
    this.status = status;
    this.overlay = overlay;
    this.title = title;
    this.processing = processing;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}

package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the player screen views; getRoot() returns rootView.
 */
public final class PlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView share;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView download;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameter order is not the field order: progress comes before download. download, share and
   * feedbackButton are all TextView, so swapping them compiles but binds the wrong text.
   */
  public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverImage,
      @NonNull ProgressBar progress, @NonNull TextView download, @NonNull TextView share,
      @NonNull TextView feedbackButton, @NonNull MaterialToolbar toolbar, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.progress = progress;
    this.download = download;
    this.share = share;
    this.feedbackButton = feedbackButton;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

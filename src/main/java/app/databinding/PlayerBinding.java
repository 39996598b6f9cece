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
 * Holds the player screen views; b() returns rootView.
 */
public final class PlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView name;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final TextView status;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameter order is not the field order: loading comes before name. name, duration and
   * status are all TextView, so swapping them compiles but binds the wrong text.
   */
  public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView artwork,
      @NonNull ProgressBar loading, @NonNull TextView name, @NonNull TextView duration,
      @NonNull TextView status, @NonNull MaterialToolbar toolbar, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.coverImage = artwork;
    this.progress = loading;
    this.name = name;
    this.duration = duration;
    this.status = status;
    this.toolbar = toolbar;
    this.videoView = playerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

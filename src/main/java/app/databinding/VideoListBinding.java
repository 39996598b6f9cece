/*
 * Holds the Videos screen's views as the caller passes them in: the create button, the empty-state
 * container, the swipe-refresh layout, a progress bar and the RecyclerView of videos, all under
 * the ConstraintLayout that getRoot returns. There is no inflate here, and the constructor only
 * stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

/** Holds the fragment_videos views. */
public final class VideoListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button btnCreateVideo;

  public final LinearLayout emptyVideoContainer;

  public final SwipeRefreshLayout swipe;

  public final ProgressBar progress;

  public final RecyclerView list;

  public VideoListBinding(ConstraintLayout rootView, Button btnCreateVideo,
      LinearLayout emptyVideoContainer, SwipeRefreshLayout swipe, ProgressBar progress,
      RecyclerView list) {
    this.rootView = rootView;
    this.btnCreateVideo = btnCreateVideo;
    this.emptyVideoContainer = emptyVideoContainer;
    this.swipe = swipe;
    this.progress = progress;
    this.list = list;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alranor.android.ui.custom.AvatarCanvas;

/**
 * Holds the home screen views; b() returns rootView.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarCanvas avatar;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView footer;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The parameter order differs from the field order: footer comes second and title last. Several
   * parameters are TextView or ImageView, so a swapped argument still compiles and binds the wrong
   * view.
   */
  public HomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView footer,
      @NonNull ImageView avatarImage, @NonNull RelativeLayout container,
      @NonNull BottomNavigationView navigation, @NonNull TextView subtitle,
      @NonNull ImageView badge, @NonNull LinearProgressIndicator progress,
      @NonNull AvatarCanvas avatar, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarImage = avatarImage;
    this.badge = badge;
    this.container = container;
    this.footer = footer;
    this.navigation = navigation;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

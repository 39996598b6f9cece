/*
 * Inflates R.layout.activity_creator and exposes its root and nine child views as public final
 * fields, among them a custom AvatarCanvas, a bottom navigation bar and a linear progress
 * indicator. inflate does the inflation and the id lookups in one pass and hands the found views
 * to the constructor. The constructor's argument order is what ties each id to its field.
 */
package app.databinding;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import com.alranor.android.R;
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
 * Holds the home screen views; getRoot() returns rootView.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarCanvas avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final RelativeLayout mediaContainer;

  @NonNull
  public final TextView footer;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView title;

  /**
   * Arguments follow neither the field order nor a grouping by type: footer is second and avatar
   * is ninth. back and badge share ImageView, and footer, next and title share TextView, so a swap
   * within either group compiles and binds the wrong view.
   */
  public HomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView footer,
      @NonNull ImageView back, @NonNull RelativeLayout mediaContainer,
      @NonNull BottomNavigationView navigation, @NonNull TextView next,
      @NonNull ImageView badge, @NonNull LinearProgressIndicator progress,
      @NonNull AvatarCanvas avatar, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.back = back;
    this.badge = badge;
    this.mediaContainer = mediaContainer;
    this.footer = footer;
    this.navigation = navigation;
    this.progress = progress;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so the root's layout_ attributes are not applied
    // until it is placed somewhere.
    View root = inflater.inflate(R.layout.activity_creator, null, false);
    // Lookups pass straight into the constructor with no null check, so a missing id leaves that
    // field null. The order of ids here must track the constructor's parameter order.
    return new HomeBinding((ConstraintLayout) root,
        (TextView) ViewBindings.findChildViewById(root, R.id.footer),
        (ImageView) ViewBindings.findChildViewById(root, R.id.back),
        (RelativeLayout) ViewBindings.findChildViewById(root, R.id.media_container),
        (BottomNavigationView) ViewBindings.findChildViewById(root, R.id.navigation),
        (TextView) ViewBindings.findChildViewById(root, R.id.next),
        (ImageView) ViewBindings.findChildViewById(root, R.id.badge),
        (LinearProgressIndicator) ViewBindings.findChildViewById(root, R.id.progress),
        (AvatarCanvas) ViewBindings.findChildViewById(root, R.id.avatar),
        (TextView) ViewBindings.findChildViewById(root, R.id.title));
  }
}

package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the detail views; getRoot() returns rootView.
 */
public final class DetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final FrameLayout logout;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView planStatus;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final TextView remainingCredits;

  @NonNull
  public final TextView shareApp;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView upgrade;

  /**
   * btnSettings comes before contactUs, and logout sits between planStatus and message. Eight parameters
   * are TextView, so a misplaced argument compiles and shows text in the wrong place. Keep callers
   * in this order.
   */
  public DetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSettings,
      @NonNull TextView contactUs, @NonNull TextView displayName, @NonNull TextView planStatus,
      @NonNull FrameLayout logout, @NonNull TextView message, @NonNull TextView profileEmail,
      @NonNull TextView remainingCredits, @NonNull TextView shareApp, @NonNull TextView terms,
      @NonNull TextView upgrade) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.btnSettings = btnSettings;
    this.logout = logout;
    this.displayName = displayName;
    this.planStatus = planStatus;
    this.message = message;
    this.profileEmail = profileEmail;
    this.remainingCredits = remainingCredits;
    this.shareApp = shareApp;
    this.terms = terms;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

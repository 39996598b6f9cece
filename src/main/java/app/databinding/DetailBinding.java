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
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView info2;

  @NonNull
  public final TextView info3;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView value2;

  @NonNull
  public final TextView value3;

  /**
   * image comes before description, and imageLayout sits between info2 and info3. Eight parameters
   * are TextView, so a misplaced argument compiles and shows text in the wrong place. Keep callers
   * in this order.
   */
  public DetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView description, @NonNull TextView info, @NonNull TextView info2,
      @NonNull FrameLayout imageLayout, @NonNull TextView info3, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView value, @NonNull TextView value2,
      @NonNull TextView value3) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.imageLayout = imageLayout;
    this.info = info;
    this.info2 = info2;
    this.info3 = info3;
    this.subtitle = subtitle;
    this.title = title;
    this.value = value;
    this.value2 = value2;
    this.value3 = value3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

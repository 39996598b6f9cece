package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the navigation layout views; b() returns rootView, not navigationView.
 */
public final class NavigationBinding implements G2.a_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final BottomNavigationView navigationView;

  /**
   * Only rootView comes back from b(). The other views are fields that callers use directly.
   */
  public NavigationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull LinearLayout linearLayout, @NonNull BottomNavigationView navigationView) {
    this.rootView = rootView;
    this.caption = caption;
    this.linearLayout = linearLayout;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }
}

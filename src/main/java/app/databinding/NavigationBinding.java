/*
 * Inflates R.layout.activity_home and exposes its root, a bottom navigation view, and a credits
 * text with its LinearLayout container. Only inflate builds an instance from a layout; the
 * constructor just stores the views it is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alranor.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the navigation layout views; getRoot() returns rootView, not navView.
 */
public final class NavigationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView creditsCount;

  @NonNull
  public final LinearLayout creditsContainer;

  @NonNull
  public final BottomNavigationView navView;

  /**
   * Only rootView comes back from getRoot(). The other views are fields that callers use directly.
   */
  public NavigationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView creditsCount,
      @NonNull LinearLayout creditsContainer, @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.creditsCount = creditsCount;
    this.creditsContainer = creditsContainer;
    this.navView = navView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes stay unapplied until the root is
    // attached somewhere.
    View root = inflater.inflate(R.layout.activity_home, null, false);
    // Ids map by position: credits_count to creditsCount, credits_container to creditsContainer
    // and nav_view to navView. None is null-checked, so a missing id yields a null field.
    return new NavigationBinding((ConstraintLayout) root,
        (TextView) ViewBindings.findChildViewById(root, R.id.credits_count),
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.credits_container),
        (BottomNavigationView) ViewBindings.findChildViewById(root, R.id.nav_view));
  }
}

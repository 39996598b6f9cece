/*
 * Holds a toolbar and five tab containers under a LinearLayout root rather than the
 * ConstraintLayout used by most bindings here. The caller passes every view in and reads them back
 * from the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

public final class TabsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout tabFive;

  @NonNull
  public final RelativeLayout tabFour;

  @NonNull
  public final RelativeLayout tabOne;

  @NonNull
  public final RelativeLayout tabThree;

  @NonNull
  public final RelativeLayout tabTwo;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * All five tabs are RelativeLayout and arrive in alphabetical order of their names, not numeric
   * order: tabFive comes first and tabTwo last. A call site passing them one to five compiles but
   * binds every tab to the wrong field.
   */
  public TabsBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout tabFive,
      @NonNull RelativeLayout tabFour, @NonNull RelativeLayout tabOne,
      @NonNull RelativeLayout tabThree, @NonNull RelativeLayout tabTwo,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.tabFive = tabFive;
    this.tabFour = tabFour;
    this.tabOne = tabOne;
    this.tabThree = tabThree;
    this.tabTwo = tabTwo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

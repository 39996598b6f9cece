package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

public final class SimpleToolbarBinding implements G2.a_2 {
  public final ConstraintLayout rootView;

  public final MaterialToolbar toolbar;

  public SimpleToolbarBinding(ConstraintLayout rootView, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }
}

/*
 * Holds a chip group, a list, a progress bar, a close icon and two texts under a ConstraintLayout
 * root. It has no inflate, so whoever builds it supplies every view through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

public final class ChipListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ChipGroup avatarGenderChips;

  public final ImageView close;

  public final RecyclerView recyclerView;

  public final ProgressBar progress;

  public final TextView emptyText;

  public final TextView tvSelect;

  /**
   * rootView is the fifth argument, not the first. emptyText and tvSelect are both TextView and
   * sit next to each other, so swapping them at the call site compiles but binds each text to the
   * other's view.
   */
  public ChipListBinding(ImageView close, ProgressBar progress, TextView emptyText,
      TextView tvSelect, ConstraintLayout rootView, RecyclerView recyclerView, ChipGroup avatarGenderChips) {
    this.rootView = rootView;
    this.avatarGenderChips = avatarGenderChips;
    this.close = close;
    this.recyclerView = recyclerView;
    this.progress = progress;
    this.emptyText = emptyText;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

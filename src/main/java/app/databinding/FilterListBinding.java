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

public final class FilterListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ChipGroup chips;

  public final ImageView icon;

  public final RecyclerView list;

  public final ProgressBar progress;

  public final TextView text;

  public final TextView error;

  /**
   * rootView is fifth. error (the empty text) and text (the confirm text) are both TextView
   * and come in the order of ChipListBinding's emptyText and tvSelect.
   */
  public FilterListBinding(ImageView icon, ProgressBar progress, TextView error,
      TextView text, ConstraintLayout rootView, RecyclerView list,
      ChipGroup chips) {
    this.rootView = rootView;
    this.chips = chips;
    this.icon = icon;
    this.list = list;
    this.progress = progress;
    this.text = text;
    this.error = error;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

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

  public final ChipGroup chipGroup;

  public final ImageView liveicon;

  public final RecyclerView listView;

  public final ProgressBar progress;

  public final TextView title;

  public final TextView screenText;

  /**
   * rootView is fifth. title and screenText are both TextView and come in the reverse order of
   * ChipListBinding's screenText and title, so calls copied between the two swap them.
   */
  public FilterListBinding(ImageView liveicon, ProgressBar progress, TextView title,
      TextView screenText, ConstraintLayout rootView, RecyclerView listView,
      ChipGroup chipGroup) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.liveicon = liveicon;
    this.listView = listView;
    this.progress = progress;
    this.title = title;
    this.screenText = screenText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

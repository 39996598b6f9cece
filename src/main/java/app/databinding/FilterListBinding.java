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
   * rootView is fifth. screenText (the empty text) and title (the confirm text) are both TextView
   * and come in the order of ChipListBinding's screenText and title.
   */
  public FilterListBinding(ImageView liveicon, ProgressBar progress, TextView screenText,
      TextView title, ConstraintLayout rootView, RecyclerView listView,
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

  // The names the template sheet reads these views by.
  public ImageView getIcon() { return liveicon; }
  public RecyclerView getList() { return listView; }
  public ChipGroup getChips() { return chipGroup; }
  public TextView getTvEmpty() { return screenText; }
}

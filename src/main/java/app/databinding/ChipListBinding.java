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

  public final ChipGroup chipGroup;

  public final ImageView liveImage;

  public final RecyclerView listView;

  public final ProgressBar progress;

  public final TextView screenText;

  public final TextView title;

  public ChipListBinding(ImageView liveImage, ProgressBar progress, TextView screenText,
      TextView title, ConstraintLayout rootView, RecyclerView listView, ChipGroup chipGroup) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.liveImage = liveImage;
    this.listView = listView;
    this.progress = progress;
    this.screenText = screenText;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The names the avatar sheet reads these views by.
  public ImageView getIcon() { return liveImage; }
  public RecyclerView getList() { return listView; }
  public ChipGroup getChips() { return chipGroup; }
  public TextView getTvEmpty() { return screenText; }
}

package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the settings views; getRoot() returns rootView.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout toggleContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final MaterialSwitch toggle;

  /**
   * list and secondaryList are both RecyclerView and sit apart in the parameter list.
   * toggleContainer comes last, though it is the first field. Keep call sites in this order,
   * since swapping the two lists compiles.
   */
  public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull ImageView icon, @NonNull TextView done,
      @NonNull TextInputEditText input, @NonNull LinearProgressIndicator progressBar,
      @NonNull RecyclerView secondaryList, @NonNull TextInputLayout inputLayout,
      @NonNull MaterialSwitch toggle, @NonNull LinearLayout toggleContainer) {
    this.rootView = rootView;
    this.toggleContainer = toggleContainer;
    this.icon = icon;
    this.list = list;
    this.secondaryList = secondaryList;
    this.input = input;
    this.progressBar = progressBar;
    this.done = done;
    this.inputLayout = inputLayout;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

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
  public final LinearLayout footerLinearLayout;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listVersion;

  @NonNull
  public final TextInputEditText passwordText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextInputLayout textfieldLayoutPassword;

  @NonNull
  public final MaterialSwitch toggle;

  /**
   * list and listVersion are both RecyclerView and sit apart in the parameter list.
   * footerLinearLayout comes last, though it is the first field. Keep call sites in this order,
   * since swapping the two lists compiles.
   */
  public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull ImageView imageView5, @NonNull TextView textView8,
      @NonNull TextInputEditText passwordText, @NonNull LinearProgressIndicator progressBar,
      @NonNull RecyclerView listVersion, @NonNull TextInputLayout textfieldLayoutPassword,
      @NonNull MaterialSwitch toggle, @NonNull LinearLayout footerLinearLayout) {
    this.rootView = rootView;
    this.footerLinearLayout = footerLinearLayout;
    this.imageView5 = imageView5;
    this.list = list;
    this.listVersion = listVersion;
    this.passwordText = passwordText;
    this.progressBar = progressBar;
    this.textView8 = textView8;
    this.textfieldLayoutPassword = textfieldLayoutPassword;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The names the sheet and its observer read these views by.
  @NonNull public RecyclerView getCategories() { return list; }
  @NonNull public ImageView getIcon() { return imageView5; }
  @NonNull public TextView getDone() { return textView8; }
  @NonNull public TextInputEditText getInput() { return passwordText; }
  @NonNull public LinearProgressIndicator getProgress() { return progressBar; }
  @NonNull public RecyclerView getSecondaryList() { return listVersion; }
  @NonNull public RecyclerView getRvVoices() { return listVersion; }
  @NonNull public TextInputLayout getInputLayout() { return textfieldLayoutPassword; }
  @NonNull public LinearLayout getToggleContainer() { return footerLinearLayout; }
  @NonNull public LinearLayout getUsecaseContainer() { return footerLinearLayout; }
}

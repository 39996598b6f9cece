package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the form screen views; getRoot() returns rootView.
 */
public final class FormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView countryDropdown;

  @NonNull
  public final ChipGroup formChipGroup;

  @NonNull
  public final LinearLayout formLinearLayout;

  @NonNull
  public final RelativeLayout formRelativeLayout;

  @NonNull
  public final TextInputEditText formTextField;

  @NonNull
  public final RecyclerView freeForm;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView molInfo;

  @NonNull
  public final MaterialAutoCompleteTextView passengerDropdown;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textView2;

  /**
   * The fourteen parameters follow no field order: imageView7 is second and image is second to
   * last. Several groups share a type: countryDropdown and passengerDropdown, imageView7 and
   * image, and label, molInfo and textView2. A swap within a group compiles and binds the wrong
   * view.
   */
  public FormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView7,
      @NonNull TextView label, @NonNull TextInputEditText formTextField,
      @NonNull MaterialAutoCompleteTextView countryDropdown,
      @NonNull MaterialAutoCompleteTextView passengerDropdown, @NonNull ProgressBar progress,
      @NonNull RelativeLayout formRelativeLayout, @NonNull TextView molInfo,
      @NonNull RecyclerView freeForm, @NonNull LinearLayout formLinearLayout,
      @NonNull ChipGroup formChipGroup, @NonNull ImageView image, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.countryDropdown = countryDropdown;
    this.formChipGroup = formChipGroup;
    this.formLinearLayout = formLinearLayout;
    this.formRelativeLayout = formRelativeLayout;
    this.formTextField = formTextField;
    this.freeForm = freeForm;
    this.image = image;
    this.imageView7 = imageView7;
    this.label = label;
    this.molInfo = molInfo;
    this.passengerDropdown = passengerDropdown;
    this.progress = progress;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The names the script sheet reads these views by.
  @NonNull public ImageView getIcon() { return imageView7; }
  @NonNull public TextInputEditText getInput() { return formTextField; }
  @NonNull public MaterialAutoCompleteTextView getDropdownOne() { return countryDropdown; }
  @NonNull public MaterialAutoCompleteTextView getDropdownTwo() { return passengerDropdown; }
  @NonNull public RelativeLayout getLayoutRecord() { return formRelativeLayout; }
  @NonNull public TextView getHint() { return molInfo; }
  @NonNull public RecyclerView getRvVoices() { return freeForm; }
  @NonNull public LinearLayout getLayoutInput() { return formLinearLayout; }
  @NonNull public ChipGroup getChips() { return formChipGroup; }
  @NonNull public ImageView getStartRecording() { return image; }
  @NonNull public TextView getError() { return textView2; }
}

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
  public final MaterialAutoCompleteTextView dropdownOne;

  @NonNull
  public final ChipGroup chips;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final RelativeLayout layoutRecord;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final RecyclerView rvVoices;

  @NonNull
  public final ImageView startRecording;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView hint;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownTwo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView error;

  /**
   * The fourteen parameters follow no field order: icon is second and startRecording is second to
   * last. Several groups share a type: dropdownOne and dropdownTwo, icon and
   * startRecording, and label, hint and error. A swap within a group compiles and binds the wrong
   * view.
   */
  public FormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull TextInputEditText input,
      @NonNull MaterialAutoCompleteTextView dropdownOne,
      @NonNull MaterialAutoCompleteTextView dropdownTwo, @NonNull ProgressBar progress,
      @NonNull RelativeLayout layoutRecord, @NonNull TextView hint,
      @NonNull RecyclerView rvVoices, @NonNull LinearLayout layoutInput,
      @NonNull ChipGroup chips, @NonNull ImageView startRecording, @NonNull TextView error) {
    this.rootView = rootView;
    this.dropdownOne = dropdownOne;
    this.chips = chips;
    this.layoutInput = layoutInput;
    this.layoutRecord = layoutRecord;
    this.input = input;
    this.rvVoices = rvVoices;
    this.startRecording = startRecording;
    this.icon = icon;
    this.label = label;
    this.hint = hint;
    this.dropdownTwo = dropdownTwo;
    this.progress = progress;
    this.error = error;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

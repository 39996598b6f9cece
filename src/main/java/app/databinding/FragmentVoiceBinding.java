/*
 * Binds fragment_voice. inflate creates the tree, looks up the chip group, the voice list, the
 * script field, the generate button and the progress bar by id, and the constructor stores them.
 * Text set on, or listeners added to, either etScript or input act on the same field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alranor.android.R;
import com.google.android.material.chip.ChipGroup;

/** Holds the fragment_voice views; the script field is also read as input. */
public final class FragmentVoiceBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ChipGroup chipGroup;

  public final RecyclerView rvVoices;

  public final EditText etScript;

  public final EditText input;

  public final Button generateButton;

  public final ProgressBar progress;

  public FragmentVoiceBinding(ConstraintLayout rootView, ChipGroup chipGroup,
      RecyclerView rvVoices, EditText etScript, Button generateButton, ProgressBar progress) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.rvVoices = rvVoices;
    this.etScript = etScript;
    // This is an alias with no view of its own and no second lookup, so input and etScript are
    // always the same object.
    this.input = etScript;
    this.generateButton = generateButton;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent goes straight to the inflater. The view it returns is cast to
    // ConstraintLayout, and the children are then looked up under it.
    View root = inflater.inflate(R.layout.fragment_voice, parent, attachToParent);
    return new FragmentVoiceBinding((ConstraintLayout) root,
        (ChipGroup) ViewBindings.findChildViewById(root, R.id.chip_group),
        (RecyclerView) ViewBindings.findChildViewById(root, R.id.rv_voices),
        (EditText) ViewBindings.findChildViewById(root, R.id.et_script),
        (Button) ViewBindings.findChildViewById(root, R.id.generate_button),
        (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress));
  }
}

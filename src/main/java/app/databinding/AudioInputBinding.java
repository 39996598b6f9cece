/*
 * Binds the audio_input layout: inflate inflates it, then looks up the name field, the record
 * button, the timer and the upload label by id and passes them to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alranor.android.R;

/** Holds the audio_input views: the avatar's name, the record button, its clock and upload. */
public final class AudioInputBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final EditText input;

  public final ImageView record;

  public final TextView timer;

  public final TextView upload;

  /**
   * The constructor only assigns the fields; inflate is where the views are found.
   */
  public AudioInputBinding(ConstraintLayout rootView, EditText input, ImageView record,
      TextView timer, TextView upload) {
    this.rootView = rootView;
    this.input = input;
    this.record = record;
    this.timer = timer;
    this.upload = upload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioInputBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_input, parent, attachToParent);
    // The root must be a ConstraintLayout, or the cast throws; findChildViewById returns null for
    // an id the layout lacks, which leaves that field null.
    return new AudioInputBinding((ConstraintLayout) root,
        (EditText) ViewBindings.findChildViewById(root, R.id.input),
        (ImageView) ViewBindings.findChildViewById(root, R.id.record),
        (TextView) ViewBindings.findChildViewById(root, R.id.timer),
        (TextView) ViewBindings.findChildViewById(root, R.id.upload));
  }
}

/*
 * Groups the feedback sheet's views. The constructor only stores the five views it is handed, and
 * getRoot returns the ConstraintLayout that holds them. This class has no inflate, so the caller
 * finds each view by id and must pass views from a single tree.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the feedback sheet views: the close icon, the submit button, the comment field and the
 * rating bar.
 */
public final class FeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final RatingBar rating;

  public FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView submitButton, @NonNull TextInputEditText input, @NonNull RatingBar rating) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.submitButton = submitButton;
    this.input = input;
    this.rating = rating;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Binds R.layout.search, keeping its ConstraintLayout root, an image, a label and an EditText. The
 * two-argument inflate inflates against parent, checks each required id in turn and throws, naming
 * the first one absent. The three-argument form calls it and then attaches the root to parent when
 * asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alranor.android.R;

public final class SearchBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView imageView;

  public final TextView label;

  public final EditText search;

  public SearchBinding(ConstraintLayout rootView, ImageView imageView, TextView label,
      EditText search) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.label = label;
    this.search = search;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.search without attaching it to parent, so the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Binding and checks finish before addView runs, so a missing view throws and nothing is added
    // to parent.
    SearchBinding binding = inflate(inflater, parent);
    if (attachToParent) parent.addView(binding.getRoot());
    return binding;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot is false, so the result is the layout root itself, which is what the
    // ConstraintLayout cast below needs.
    View root = inflater.inflate(R.layout.search, parent, false);
    int id;
    // id is set before each lookup, and the labeled block is left on the first null, so the
    // message names that view. For example, with imageView and label present but search absent, id
    // is R.id.search.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(root, R.id.label);
      if (label == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = (EditText) ViewBindings.findChildViewById(root, R.id.search);
      if (search == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = (TextView) ViewBindings.findChildViewById(root, R.id.textView12);
      if (textView12 == null) {
        break missingId;
      }

      return new SearchBinding((ConstraintLayout) root, imageView, label, search);
    }
    // getResourceName turns the int id into its package:type/name form so the message is readable.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

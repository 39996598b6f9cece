/*
 * Binds R.layout.animation into public final fields: a ConstraintLayout root, a Lottie animation
 * view and two text views. The two-argument inflate does all lookups and either returns a full
 * binding or throws. The three-argument form delegates to it and then attaches the root to parent
 * when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alranor.android.R;

public final class AnimationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView label;

  public AnimationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull LottieAnimationView loading, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingText = loadingText;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.animation without attaching it to parent. The caller adds getRoot() to a
   * container.
   */
  @NonNull
  public static AnimationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Delegates first, so every view is found and checked before addView runs; a failed lookup
    // throws before anything is attached.
    AnimationBinding binding = inflate(inflater, parent);
    if (attachToParent) parent.addView(binding.getRoot());
    return binding;
  }

  @NonNull
  public static AnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot is false, so the returned view is the layout root itself, while parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.animation, parent, false);
    int id;
    // Each lookup records its id before searching, so a break leaves id naming the first missing
    // view. For example, if label is found but loading is not, id holds R.id.loading when the
    // exception is built.
    missingId: {
      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(root, R.id.label);
      if (label == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(root, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = (TextView) ViewBindings.findChildViewById(root, R.id.loadingText);
      if (loadingText == null) {
        break missingId;
      }

      return new AnimationBinding((ConstraintLayout) root, label, loading, loadingText);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

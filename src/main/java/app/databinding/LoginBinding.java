/*
 * Binds the login layout. inflate builds activity_login with no parent, finds the Google button,
 * the terms text and the progress bar by id, and the constructor keeps them together with the
 * root. getRoot hands the ConstraintLayout to the caller, which puts it on screen.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alranor.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the login screen views: the Google button, the terms text and the progress bar.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton loginGoogle;

  @NonNull
  public final TextView loginTerms;

  @NonNull
  public final ProgressBar loginProgress;

  public LoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton loginGoogle,
      @NonNull TextView loginTerms, @NonNull ProgressBar loginProgress) {
    this.rootView = rootView;
    this.loginGoogle = loginGoogle;
    this.loginTerms = loginTerms;
    this.loginProgress = loginProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and nothing is attached, so the returned view is the layout's own root
    // and the caller is free to set it as content.
    View root = inflater.inflate(R.layout.activity_login, null, false);
    return new LoginBinding((ConstraintLayout) root,
        (MaterialButton) ViewBindings.findChildViewById(root, R.id.login_google),
        (TextView) ViewBindings.findChildViewById(root, R.id.login_terms),
        (ProgressBar) ViewBindings.findChildViewById(root, R.id.login_progress));
  }
}

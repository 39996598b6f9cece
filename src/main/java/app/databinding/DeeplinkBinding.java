package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alranor.android.R;

/**
 * Holds the link screen: a frame with a progress spinner while the video is looked up.
 */
public final class DeeplinkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public DeeplinkBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DeeplinkBinding inflate(@NonNull LayoutInflater inflater) {
    return new DeeplinkBinding((FrameLayout) inflater.inflate(R.layout.activity_deeplink, null, false));
  }
}

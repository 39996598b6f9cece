package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the camera preview views; b() returns rootView.
 */
public final class CameraPreviewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView cameraCaptureButton;

  public final MaterialCardView card;

  public final TextView captionText;

  public final ImageView imageView;

  public final TextView label;

  public final PreviewView viewFinder;

  public CameraPreviewBinding(ConstraintLayout rootView, ImageView cameraCaptureButton,
      MaterialCardView card, TextView captionText, ImageView imageView, TextView label,
      PreviewView viewFinder) {
    this.rootView = rootView;
    this.cameraCaptureButton = cameraCaptureButton;
    this.card = card;
    this.captionText = captionText;
    this.imageView = imageView;
    this.label = label;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

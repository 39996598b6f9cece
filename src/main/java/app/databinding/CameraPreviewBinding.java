/*
 * Inflates R.layout.activity_camera and keeps its root, two image buttons, card, caption and label
 * texts, and camera PreviewView in public final fields. Callers get an instance from inflate and
 * then read the fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import com.alranor.android.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the camera preview views; getRoot() returns rootView.
 */
public final class CameraPreviewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView cameraCaptureButton;

  public final MaterialCardView card;

  public final TextView captionText;

  public final ImageView close;

  public final TextView label;

  public final PreviewView viewFinder;

  public CameraPreviewBinding(ConstraintLayout rootView, ImageView cameraCaptureButton,
      MaterialCardView card, TextView captionText, ImageView close, TextView label,
      PreviewView viewFinder) {
    this.rootView = rootView;
    this.cameraCaptureButton = cameraCaptureButton;
    this.card = card;
    this.captionText = captionText;
    this.close = close;
    this.label = label;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not applied, so the container it
    // is later placed in decides its size.
    View root = inflater.inflate(R.layout.activity_camera, null, false);
    // Ids map to parameters by position, so R.id.capture becomes cameraCaptureButton. No lookup is
    // checked, so a missing id leaves that field null. A root that is not a ConstraintLayout
    // throws ClassCastException at this cast.
    return new CameraPreviewBinding((ConstraintLayout) root,
        (ImageView) ViewBindings.findChildViewById(root, R.id.capture),
        (MaterialCardView) ViewBindings.findChildViewById(root, R.id.card),
        (TextView) ViewBindings.findChildViewById(root, R.id.caption_text),
        (ImageView) ViewBindings.findChildViewById(root, R.id.close),
        (TextView) ViewBindings.findChildViewById(root, R.id.label),
        (PreviewView) ViewBindings.findChildViewById(root, R.id.view_finder));
  }
}

/*
 * Holds one voice card's views as the caller passes them: the card that getRoot returns, the
 * display name, the play icon, and the gender and language texts. The class has no inflate, and
 * bindingType is kept as given and not read here.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/** Holds the voice_item views. */
public final class VoiceItemBinding implements ViewBinding {
  public final MaterialCardView rootView;

  public final TextView displayName;

  public final ImageView play;

  public final TextView genderName;

  public final TextView language;

  public final int bindingType;

  public VoiceItemBinding(MaterialCardView rootView, TextView displayName, ImageView play,
      TextView genderName, TextView language, int bindingType) {
    this.rootView = rootView;
    this.displayName = displayName;
    this.play = play;
    this.genderName = genderName;
    this.language = language;
    this.bindingType = bindingType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}

/*
 * Holds one style card's views, which the caller passes in because this class has no inflate: the
 * card that getRoot returns, the check mark, the picture and the name. bindingType is stored as
 * given and is not read by this class.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/** Holds the item_style views: the card, its check mark, its picture and its name. */
public final class StyleItemBinding implements ViewBinding {
  public final MaterialCardView rootView;

  public final ImageView selectedMark;

  public final ImageView thumb;

  public final TextView name;

  public final int bindingType;

  public StyleItemBinding(MaterialCardView rootView, ImageView selectedMark, ImageView thumb,
      TextView name, int bindingType) {
    this.rootView = rootView;
    this.selectedMark = selectedMark;
    this.thumb = thumb;
    this.name = name;
    this.bindingType = bindingType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}

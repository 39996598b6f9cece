/*
 * Holds the views of one category card, which the caller passes in because this class has no
 * inflate. getRoot returns card rather than container, so those two fields may hold the same view
 * or different ones. bindingType is stored as given and is not read here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/** Holds the item_category views: the card (also its container) and its name. */
public final class CategoryItemBinding implements ViewBinding {
  public final MaterialCardView container;

  public final MaterialCardView card;

  public final TextView name;

  public final int bindingType;

  public CategoryItemBinding(MaterialCardView container, MaterialCardView card, TextView name,
      int bindingType) {
    this.container = container;
    this.card = card;
    this.name = name;
    this.bindingType = bindingType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return card;
  }
}

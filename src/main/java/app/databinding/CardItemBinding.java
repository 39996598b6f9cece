package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Has no rootView field; the card passed in serves as the root returned by getRoot().
 */
public final class CardItemBinding implements ViewBinding {
  public final int bindingType;

  /**
   * bindingType is stored as given, with no range check.
   */
  public CardItemBinding(MaterialCardView card, ImageView ivThumb, TextView title,
      int bindingType) {
    this.bindingType = bindingType;
    this.card = card;
    this.ivThumb = ivThumb;
    this.title = title;
  }

  public final MaterialCardView card;

  public final ImageView ivThumb;

  public final TextView title;

  @Override
  @NonNull
  public View getRoot() {
    // Every binding type uses the card as its root view.
    switch (this.bindingType) {
      case 0: {
        return this.card;
      }
      default: {
        return this.card;
      }
    }
  }
}

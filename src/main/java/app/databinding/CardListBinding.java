package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CardListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MaterialCardView card;

  public final MaterialCardView card2;

  public final MaterialCardView card3;

  public final MaterialCardView card4;

  public final TextView next;

  public final RelativeLayout processingContainer;

  public final ProgressBar progress;

  public final RecyclerView rvStyles;

  public final TextView tvProcessing;

  /**
   * The argument order differs from the fields: next comes second, and the four cards come
   * after rvStyles. card to card4 share one type, so their order must match the call site or
   * the cards are swapped with no compile error.
   */
  public CardListBinding(ConstraintLayout rootView, TextView next,
      RelativeLayout processingContainer, ProgressBar progress, RecyclerView rvStyles,
      MaterialCardView card, MaterialCardView card2, MaterialCardView card3,
      MaterialCardView card4, TextView tvProcessing) {
    this.rootView = rootView;
    this.card = card;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.next = next;
    this.processingContainer = processingContainer;
    this.progress = progress;
    this.rvStyles = rvStyles;
    this.tvProcessing = tvProcessing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The names the Create tab reads these views by.
}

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

  public final MaterialCardView ttvCard1;

  public final MaterialCardView ttvCard2;

  public final MaterialCardView ttvCard3;

  public final MaterialCardView ttvCard4;

  public final TextView next;

  public final RelativeLayout processingContainer;

  public final ProgressBar progress;

  public final RecyclerView rvStyles;

  public final TextView tvProcessing;

  /**
   * The argument order differs from the fields: next comes second, and the four cards come
   * after rvStyles. ttvCard1 to ttvCard4 share one type, so their order must match the call site or
   * the cards are swapped with no compile error.
   */
  public CardListBinding(ConstraintLayout rootView, TextView next,
      RelativeLayout processingContainer, ProgressBar progress, RecyclerView rvStyles,
      MaterialCardView ttvCard1, MaterialCardView ttvCard2, MaterialCardView ttvCard3,
      MaterialCardView ttvCard4, TextView tvProcessing) {
    this.rootView = rootView;
    this.ttvCard1 = ttvCard1;
    this.ttvCard2 = ttvCard2;
    this.ttvCard3 = ttvCard3;
    this.ttvCard4 = ttvCard4;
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
}

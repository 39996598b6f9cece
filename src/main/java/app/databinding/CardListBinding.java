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

  public final TextView caption;

  public final RelativeLayout linearLayout;

  public final ProgressBar progress;

  public final RecyclerView recyclerView;

  public final TextView textView5;

  /**
   * The argument order differs from the fields: caption comes second, and the four cards come
   * after recyclerView. card to card4 share one type, so their order must match the call site or
   * the cards are swapped with no compile error.
   */
  public CardListBinding(ConstraintLayout rootView, TextView caption,
      RelativeLayout linearLayout, ProgressBar progress, RecyclerView recyclerView,
      MaterialCardView card, MaterialCardView card2, MaterialCardView card3,
      MaterialCardView card4, TextView textView5) {
    this.rootView = rootView;
    this.card = card;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.caption = caption;
    this.linearLayout = linearLayout;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The names the Create tab reads these views by.
  public MaterialCardView getCard1() { return card; }
  public TextView getNext() { return caption; }
  public RelativeLayout getContainer() { return linearLayout; }
  public RelativeLayout getProcessingContainer() { return linearLayout; }
  public RecyclerView getList() { return recyclerView; }
  public TextView getFooter() { return textView5; }
}

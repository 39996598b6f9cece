/*
 * Binds the subscription screen's layout to typed fields. inflate builds the view tree from
 * fragment_billing, finds each child by id under the root and hands them all to the constructor,
 * which only stores them. getRoot returns the outer LinearLayout for the caller to place. Each
 * inflate call makes a new tree and a new binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alranor.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the subscription screen views: the subscription offer, the web-billing block, the booster
 * offer and the manage button.
 */
public final class BillingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout subscribeContainer;

  @NonNull
  public final TextView subscriptionPrice;

  @NonNull
  public final MaterialButton subscribeButton;

  @NonNull
  public final LinearLayout webContainer;

  @NonNull
  public final Button openWebBilling;

  @NonNull
  public final TextView boosterPrice;

  @NonNull
  public final Button otpButton;

  @NonNull
  public final Button manage;

  /**
   * Stores the views exactly as given. Nothing is looked up or checked here, so a caller that
   * builds the binding by hand must pass views from one tree.
   */
  public BillingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout subscribeContainer,
      @NonNull TextView subscriptionPrice, @NonNull MaterialButton subscribeButton,
      @NonNull LinearLayout webContainer, @NonNull Button openWebBilling,
      @NonNull TextView boosterPrice, @NonNull Button otpButton, @NonNull Button manage) {
    this.rootView = rootView;
    this.subscribeContainer = subscribeContainer;
    this.subscriptionPrice = subscriptionPrice;
    this.subscribeButton = subscribeButton;
    this.webContainer = webContainer;
    this.openWebBilling = openWebBilling;
    this.boosterPrice = boosterPrice;
    this.otpButton = otpButton;
    this.manage = manage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is asked for. With true, the inflater
    // returns the parent instead of the layout's own root, and the cast to LinearLayout below
    // needs that root.
    View root = inflater.inflate(R.layout.fragment_billing, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    // Each child is found by id anywhere under root. The casts assume the layout declares those
    // ids with these view types.
    return new BillingBinding((LinearLayout) root,
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.subscribe_container),
        (TextView) ViewBindings.findChildViewById(root, R.id.subscription_price),
        (MaterialButton) ViewBindings.findChildViewById(root, R.id.subscribe_button),
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.web_container),
        (Button) ViewBindings.findChildViewById(root, R.id.open_web_billing),
        (TextView) ViewBindings.findChildViewById(root, R.id.booster_price),
        (Button) ViewBindings.findChildViewById(root, R.id.otp_button),
        (Button) ViewBindings.findChildViewById(root, R.id.manage));
  }
}

/*
 * Gathers the views of the card_fields layout into typed final fields: card number, expiry date
 * and security code inputs, a logo image, a frame, a container and three text input layouts.
 * inflate adds the layout into a parent that must not be null and then hands that parent to bind,
 * so the parent acts as the root. bind looks up all nine views in a fixed order. It throws a
 * NullPointerException naming the first id it cannot find, so an instance exists only when every
 * view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adyen.checkout.card.internal.ui.view.CardNumberInput;
import com.adyen.checkout.card.internal.ui.view.ExpiryDateInput;
import com.adyen.checkout.card.internal.ui.view.SecurityCodeInput;
import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;
import com.google.android.material.textfield.TextInputLayout;

import res.LayoutIds;
import res.ViewIds;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class CardFieldsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RoundCornerImageView logo;

  @NonNull
  public final CardNumberInput cardNumberInput;

  @NonNull
  public final ExpiryDateInput expiryDateInput;

  @NonNull
  public final SecurityCodeInput securityCodeInput;

  /**
   * layoutOne, layoutTwo and layoutThree are filled from ViewIds.text_2, text_3 and text_8 in that
   * order, so the word in each name does not match its id suffix.
   */
  @NonNull
  public final TextInputLayout layoutOne;

  @NonNull
  public final TextInputLayout layoutTwo;

  @NonNull
  public final TextInputLayout layoutThree;

  private CardFieldsBinding(@NonNull final View rootView,
      @NonNull final LinearLayout container, @NonNull final FrameLayout frame,
      @NonNull final RoundCornerImageView logo,
      @NonNull final CardNumberInput cardNumberInput,
      @NonNull final ExpiryDateInput expiryDateInput,
      @NonNull final SecurityCodeInput securityCodeInput,
      @NonNull final TextInputLayout layoutOne, @NonNull final TextInputLayout layoutTwo,
      @NonNull final TextInputLayout layoutThree) {
    this.rootView = rootView;
    this.container = container;
    this.frame = frame;
    this.logo = logo;
    this.cardNumberInput = cardNumberInput;
    this.expiryDateInput = expiryDateInput;
    this.securityCodeInput = securityCodeInput;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
  }

  @NonNull
  public static CardFieldsBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup and breaks out on null. The return at the end is
    // reached only when all nine lookups succeed, so the code after the block sees the id that
    // failed. For example, if form_container and frame_0 exist but image_0 does not, id holds
    // ViewIds.image_0 there.
    missingId: {
      id = ViewIds.form_container;
      final LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.frame_0;
      final FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.image_0;
      final RoundCornerImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ViewIds.input_card_number;
      final CardNumberInput cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = ViewIds.input_expiry_date;
      final ExpiryDateInput expiryDateInput = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateInput == null) {
        break missingId;
      }

      id = ViewIds.input_security_code;
      final SecurityCodeInput securityCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInput == null) {
        break missingId;
      }

      id = ViewIds.text_2;
      final TextInputLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = ViewIds.text_3;
      final TextInputLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = ViewIds.text_8;
      final TextInputLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      return new CardFieldsBinding(rootView, container, frame, logo, cardNumberInput,
          expiryDateInput, securityCodeInput, layoutOne, layoutTwo, layoutThree);
    }
    // getResourceName turns the numeric id into its resource name for the message. Lookups stop at
    // the first gap, so only one missing view is reported even when several are absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardFieldsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent) {
    // The layout goes straight into parent and parent is then bound as the root, so a parent is
    // required; null fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.card_fields, parent);
    return bind(parent);
  }
}

/*
 * Gathers the 26 views of the payment_form layout into typed final fields. These cover an address
 * form, a dropdown, card number, expiry, security code, holder name and social security inputs,
 * three generic text inputs, a list, a toggle, two frames, two logos, a container and nine text
 * input layouts. inflate adds the layout into a required parent and passes that parent to bind, so
 * the parent serves as the root. bind looks up every view in a fixed order and throws a
 * NullPointerException naming the first missing id. The private constructor is reached only after
 * all 26 lookups return non-null, so no field of a built instance is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.card.internal.ui.view.CardNumberInput;
import com.adyen.checkout.card.internal.ui.view.ExpiryDateInput;
import com.adyen.checkout.card.internal.ui.view.SecurityCodeInput;
import com.adyen.checkout.ui.core.internal.ui.view.AddressFormInput;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;
import com.adyen.checkout.ui.core.internal.ui.view.SocialSecurityNumberInput;
import com.google.android.material.textfield.TextInputLayout;

import res.LayoutIds;
import res.ViewIds;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class PaymentFormBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AddressFormInput addressForm;

  @NonNull
  public final AppCompatAutoCompleteTextView dropdown;

  @NonNull
  public final LinearLayout container;

  /**
   * startFrame and endFrame come from ViewIds.frame_0 and frame_1. brandLogo and issuerLogo come
   * from image_0 and image_1 in the same order.
   */
  @NonNull
  public final FrameLayout startFrame;

  @NonNull
  public final FrameLayout endFrame;

  @NonNull
  public final RoundCornerImageView brandLogo;

  @NonNull
  public final RoundCornerImageView issuerLogo;

  @NonNull
  public final AdyenTextInputEditText holderNameInput;

  @NonNull
  public final CardNumberInput cardNumberInput;

  @NonNull
  public final ExpiryDateInput expiryDateInput;

  /**
   * firstTextInput, secondTextInput and thirdTextInput are filled from input_text_0, input_text_1
   * and input_text_2 respectively.
   */
  @NonNull
  public final AdyenTextInputEditText firstTextInput;

  @NonNull
  public final AdyenTextInputEditText secondTextInput;

  @NonNull
  public final AdyenTextInputEditText thirdTextInput;

  @NonNull
  public final SecurityCodeInput securityCodeInput;

  @NonNull
  public final SocialSecurityNumberInput socialSecurityInput;

  /**
   * itemList is bound from item_list and toggle from save_data_toggle.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SwitchCompat toggle;

  /**
   * inputLayout1 through inputLayout9 map one to one onto ViewIds.text_1 through text_9. Here the
   * number in each name matches its id suffix, unlike the layout fields of CardFieldsBinding.
   */
  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextInputLayout inputLayout2;

  @NonNull
  public final TextInputLayout inputLayout3;

  @NonNull
  public final TextInputLayout inputLayout4;

  @NonNull
  public final TextInputLayout inputLayout5;

  @NonNull
  public final TextInputLayout inputLayout6;

  @NonNull
  public final TextInputLayout inputLayout7;

  @NonNull
  public final TextInputLayout inputLayout8;

  @NonNull
  public final TextInputLayout inputLayout9;

  /**
   * Private, so instances come only from bind. The parameter order matches the field order and the
   * return in bind, so adding a view means editing the field, this signature, the assignment and
   * the lookup together.
   */
  private PaymentFormBinding(@NonNull final View rootView,
      @NonNull final AddressFormInput addressForm,
      @NonNull final AppCompatAutoCompleteTextView dropdown,
      @NonNull final LinearLayout container, @NonNull final FrameLayout startFrame,
      @NonNull final FrameLayout endFrame, @NonNull final RoundCornerImageView brandLogo,
      @NonNull final RoundCornerImageView issuerLogo,
      @NonNull final AdyenTextInputEditText holderNameInput,
      @NonNull final CardNumberInput cardNumberInput,
      @NonNull final ExpiryDateInput expiryDateInput,
      @NonNull final AdyenTextInputEditText firstTextInput,
      @NonNull final AdyenTextInputEditText secondTextInput,
      @NonNull final AdyenTextInputEditText thirdTextInput,
      @NonNull final SecurityCodeInput securityCodeInput,
      @NonNull final SocialSecurityNumberInput socialSecurityInput,
      @NonNull final RecyclerView itemList, @NonNull final SwitchCompat toggle,
      @NonNull final TextInputLayout inputLayout1,
      @NonNull final TextInputLayout inputLayout2, @NonNull final TextInputLayout inputLayout3,
      @NonNull final TextInputLayout inputLayout4, @NonNull final TextInputLayout inputLayout5,
      @NonNull final TextInputLayout inputLayout6, @NonNull final TextInputLayout inputLayout7,
      @NonNull final TextInputLayout inputLayout8,
      @NonNull final TextInputLayout inputLayout9) {
    this.rootView = rootView;
    this.addressForm = addressForm;
    this.dropdown = dropdown;
    this.container = container;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
    this.brandLogo = brandLogo;
    this.issuerLogo = issuerLogo;
    this.holderNameInput = holderNameInput;
    this.cardNumberInput = cardNumberInput;
    this.expiryDateInput = expiryDateInput;
    this.firstTextInput = firstTextInput;
    this.secondTextInput = secondTextInput;
    this.thirdTextInput = thirdTextInput;
    this.securityCodeInput = securityCodeInput;
    this.socialSecurityInput = socialSecurityInput;
    this.itemList = itemList;
    this.toggle = toggle;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.inputLayout3 = inputLayout3;
    this.inputLayout4 = inputLayout4;
    this.inputLayout5 = inputLayout5;
    this.inputLayout6 = inputLayout6;
    this.inputLayout7 = inputLayout7;
    this.inputLayout8 = inputLayout8;
    this.inputLayout9 = inputLayout9;
  }

  @NonNull
  public static PaymentFormBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before looking it up and breaks on null; the return at the end runs
    // only if all 26 succeed. For example, if everything through input_expiry_date exists but
    // input_text_0 is missing, the break leaves id set to ViewIds.input_text_0. The remaining 15
    // lookups never run, and the message names input_text_0.
    missingId: {
      id = ViewIds.address_form;
      final AddressFormInput addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
        break missingId;
      }

      id = ViewIds.dropdown;
      final AppCompatAutoCompleteTextView dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      // Every id that CardFieldsBinding.bind looks up is also looked up here with the same view
      // type. These are form_container, frame_0, image_0, the three card inputs and text_2, text_3
      // and text_8.
      id = ViewIds.form_container;
      final LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.frame_0;
      final FrameLayout startFrame = ViewBindings.findChildViewById(rootView, id);
      if (startFrame == null) {
        break missingId;
      }

      id = ViewIds.frame_1;
      final FrameLayout endFrame = ViewBindings.findChildViewById(rootView, id);
      if (endFrame == null) {
        break missingId;
      }

      id = ViewIds.image_0;
      final RoundCornerImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = ViewIds.image_1;
      final RoundCornerImageView issuerLogo = ViewBindings.findChildViewById(rootView, id);
      if (issuerLogo == null) {
        break missingId;
      }

      id = ViewIds.input_holder_name;
      final AdyenTextInputEditText holderNameInput = ViewBindings.findChildViewById(rootView, id);
      if (holderNameInput == null) {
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

      id = ViewIds.input_text_0;
      final AdyenTextInputEditText firstTextInput = ViewBindings.findChildViewById(rootView, id);
      if (firstTextInput == null) {
        break missingId;
      }

      id = ViewIds.input_text_1;
      final AdyenTextInputEditText secondTextInput = ViewBindings.findChildViewById(rootView, id);
      if (secondTextInput == null) {
        break missingId;
      }

      id = ViewIds.input_text_2;
      final AdyenTextInputEditText thirdTextInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextInput == null) {
        break missingId;
      }

      id = ViewIds.input_security_code;
      final SecurityCodeInput securityCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInput == null) {
        break missingId;
      }

      id = ViewIds.input_social_security_number;
      final SocialSecurityNumberInput socialSecurityInput = ViewBindings.findChildViewById(rootView, id);
      if (socialSecurityInput == null) {
        break missingId;
      }

      id = ViewIds.item_list;
      final RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.save_data_toggle;
      final SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ViewIds.text_1;
      final TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = ViewIds.text_2;
      final TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      id = ViewIds.text_3;
      final TextInputLayout inputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout3 == null) {
        break missingId;
      }

      id = ViewIds.text_4;
      final TextInputLayout inputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout4 == null) {
        break missingId;
      }

      id = ViewIds.text_5;
      final TextInputLayout inputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout5 == null) {
        break missingId;
      }

      id = ViewIds.text_6;
      final TextInputLayout inputLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout6 == null) {
        break missingId;
      }

      id = ViewIds.text_7;
      final TextInputLayout inputLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout7 == null) {
        break missingId;
      }

      id = ViewIds.text_8;
      final TextInputLayout inputLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout8 == null) {
        break missingId;
      }

      id = ViewIds.text_9;
      final TextInputLayout inputLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout9 == null) {
        break missingId;
      }

      return new PaymentFormBinding(rootView, addressForm, dropdown, container, startFrame,
          endFrame, brandLogo, issuerLogo, holderNameInput, cardNumberInput, expiryDateInput,
          firstTextInput, secondTextInput, thirdTextInput, securityCodeInput, socialSecurityInput,
          itemList, toggle, inputLayout1, inputLayout2, inputLayout3, inputLayout4, inputLayout5,
          inputLayout6, inputLayout7, inputLayout8, inputLayout9);
    }
    // The resource name of the first failing id makes the message readable. Only that one view is
    // reported even if later ones are also absent, because lookups stop at the first gap.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PaymentFormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent) {
    // The layout is attached directly to parent and parent becomes the bound root, so a null
    // parent cannot work and fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's views to parent. Calling it twice on one
    // parent therefore adds a second copy of the views.
    inflater.inflate(LayoutIds.payment_form, parent);
    return bind(parent);
  }
}

/*
 * Binds the cart controls layout: decrease and increase image buttons around a quantity text, plus
 * an add-to-cart button, all under a FrameLayout root. bind resolves the four children in order
 * and returns a holder whose fields never change, while both inflate overloads simply inflate and
 * then bind. The layout also appears as an included sub-layout, where ProductItemBinding passes
 * the included root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/cart_controls.xml, as Android's view binding generates it. */
public final class CartControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nothing in this class sets listeners or text on these views; callers wire them through these
   * fields.
   */
  @NonNull
  public final ImageButton buttonDecrease;

  @NonNull
  public final TextView textQuantity;

  @NonNull
  public final ImageButton buttonIncrease;

  @NonNull
  public final Button buttonAddToCart;

  private CartControlsBinding(@NonNull FrameLayout rootView, @NonNull ImageButton buttonDecrease, @NonNull TextView textQuantity, @NonNull ImageButton buttonIncrease, @NonNull Button buttonAddToCart) {
    this.rootView = rootView;
    this.buttonDecrease = buttonDecrease;
    this.textQuantity = textQuantity;
    this.buttonIncrease = buttonIncrease;
    this.buttonAddToCart = buttonAddToCart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup overwrites id before it runs, so a break always reports the view being looked up
    // at that moment. With decrease and quantity present but button_increase absent, id is
    // R.id.button_increase at the break and the exception names button_increase.
    missingId: {
      id = R.id.button_decrease;
      ImageButton buttonDecrease = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecrease == null) {
        break missingId;
      }

      id = R.id.text_quantity;
      TextView textQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textQuantity == null) {
        break missingId;
      }

      id = R.id.button_increase;
      ImageButton buttonIncrease = ViewBindings.findChildViewById(rootView, id);
      if (buttonIncrease == null) {
        break missingId;
      }

      id = R.id.button_add_to_cart;
      Button buttonAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddToCart == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new CartControlsBinding((FrameLayout) rootView, buttonDecrease, textQuantity, buttonIncrease, buttonAddToCart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

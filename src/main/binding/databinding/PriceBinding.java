/*
 * Binds the price layout: a LinearLayout root with a markdown container holding a label and
 * integer and decimal price texts, plus the regular integer and decimal price texts. bind resolves
 * six children in a fixed order and builds the holder only when all are present; otherwise it
 * throws a NullPointerException with the first missing id's name. Besides standalone inflation,
 * ProductItemBinding binds an included copy of this layout through bind, so that included root
 * must also be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/price.xml, as Android's view binding generates it. */
public final class PriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root itself for this field instead of looking up a
   * child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout markdownContainer;

  @NonNull
  public final TextView markdownLabel;

  /**
   * Integer and decimal parts of a price sit in separate text views; nothing in this class splits
   * or formats a number, so callers fill both.
   */
  @NonNull
  public final TextView markdownPriceInt;

  @NonNull
  public final TextView markdownPriceDec;

  @NonNull
  public final TextView priceInt;

  @NonNull
  public final TextView priceDec;

  private PriceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull LinearLayout markdownContainer, @NonNull TextView markdownLabel, @NonNull TextView markdownPriceInt, @NonNull TextView markdownPriceDec, @NonNull TextView priceInt, @NonNull TextView priceDec) {
    this.rootView = rootView;
    this.container = container;
    this.markdownContainer = markdownContainer;
    this.markdownLabel = markdownLabel;
    this.markdownPriceInt = markdownPriceInt;
    this.markdownPriceDec = markdownPriceDec;
    this.priceInt = priceInt;
    this.priceDec = priceDec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before a missing child could be reported.
      LinearLayout container = (LinearLayout) rootView;

      // The six lookups run in this order; if, for example, markdown_label and price_dec are both
      // absent, the break comes at markdown_label and only that name appears in the message.
      id = R.id.markdown_container;
      LinearLayout markdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (markdownContainer == null) {
        break missingId;
      }

      id = R.id.markdown_label;
      TextView markdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (markdownLabel == null) {
        break missingId;
      }

      id = R.id.markdown_price_int;
      TextView markdownPriceInt = ViewBindings.findChildViewById(rootView, id);
      if (markdownPriceInt == null) {
        break missingId;
      }

      id = R.id.markdown_price_dec;
      TextView markdownPriceDec = ViewBindings.findChildViewById(rootView, id);
      if (markdownPriceDec == null) {
        break missingId;
      }

      id = R.id.price_int;
      TextView priceInt = ViewBindings.findChildViewById(rootView, id);
      if (priceInt == null) {
        break missingId;
      }

      id = R.id.price_dec;
      TextView priceDec = ViewBindings.findChildViewById(rootView, id);
      if (priceDec == null) {
        break missingId;
      }

      return new PriceBinding((LinearLayout) rootView, container, markdownContainer, markdownLabel, markdownPriceInt, markdownPriceDec, priceInt, priceDec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

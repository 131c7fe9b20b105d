/*
 * Binds one product item layout and, through it, three included sub-layouts for rating, price and
 * cart controls. bind walks the children in a fixed order. For each include it first finds the
 * included root by id, then calls that sub-binding's bind on it, so a nested failure surfaces as
 * the sub-binding's own exception before later children are checked. The returned holder exposes
 * plain views and the nested binding objects, all fixed at construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/product_item.xml, as Android's view binding generates it. */
public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageProduct;

  @NonNull
  public final TextView textProductName;

  @NonNull
  public final TextView textProductDescription;

  /**
   * Built by RatingStarsBinding.bind on the view found under include_rating.
   */
  @NonNull
  public final RatingStarsBinding includeRating;

  @NonNull
  public final TextView textReviewCount;

  /**
   * Built by PriceBinding.bind, so the view under include_price must be a LinearLayout with all
   * six price children.
   */
  @NonNull
  public final PriceBinding includePrice;

  /**
   * Built by CartControlsBinding.bind, so the view under include_cart_controls must be a
   * FrameLayout with all four control children.
   */
  @NonNull
  public final CartControlsBinding includeCartControls;

  /**
   * Typed only as View, so any view kind carrying view_details is accepted.
   */
  @NonNull
  public final View viewDetails;

  private ProductItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageProduct, @NonNull TextView textProductName, @NonNull TextView textProductDescription, @NonNull RatingStarsBinding includeRating, @NonNull TextView textReviewCount, @NonNull PriceBinding includePrice, @NonNull CartControlsBinding includeCartControls, @NonNull View viewDetails) {
    this.rootView = rootView;
    this.imageProduct = imageProduct;
    this.textProductName = textProductName;
    this.textProductDescription = textProductDescription;
    this.includeRating = includeRating;
    this.textReviewCount = textReviewCount;
    this.includePrice = includePrice;
    this.includeCartControls = includeCartControls;
    this.viewDetails = viewDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.image_product;
      ImageView imageProduct = ViewBindings.findChildViewById(rootView, id);
      if (imageProduct == null) {
        break missingId;
      }

      id = R.id.text_product_name;
      TextView textProductName = ViewBindings.findChildViewById(rootView, id);
      if (textProductName == null) {
        break missingId;
      }

      id = R.id.text_product_description;
      TextView textProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (textProductDescription == null) {
        break missingId;
      }

      id = R.id.include_rating;
      // Looked up as a plain View because only its presence is checked here; the nested bind then
      // checks what is inside.
      View includeRating = ViewBindings.findChildViewById(rootView, id);
      if (includeRating == null) {
        break missingId;
      }
      RatingStarsBinding binding_includeRating = RatingStarsBinding.bind(includeRating);

      id = R.id.text_review_count;
      TextView textReviewCount = ViewBindings.findChildViewById(rootView, id);
      if (textReviewCount == null) {
        break missingId;
      }

      id = R.id.include_price;
      View includePrice = ViewBindings.findChildViewById(rootView, id);
      if (includePrice == null) {
        break missingId;
      }
      // A missing child inside the price layout makes PriceBinding.bind throw its own
      // NullPointerException, so the message names that inner id, such as price_dec, instead of
      // include_price.
      PriceBinding binding_includePrice = PriceBinding.bind(includePrice);

      id = R.id.include_cart_controls;
      View includeCartControls = ViewBindings.findChildViewById(rootView, id);
      if (includeCartControls == null) {
        break missingId;
      }
      // Runs before the view_details lookup, so a broken cart controls include is reported even
      // when view_details is also missing.
      CartControlsBinding binding_includeCartControls = CartControlsBinding.bind(includeCartControls);

      id = R.id.view_details;
      View viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }

      // The nested binding objects, not the raw include views, are stored, so callers reach inner
      // views such as includePrice.priceInt directly.
      return new ProductItemBinding((FrameLayout) rootView, imageProduct, textProductName, textProductDescription, binding_includeRating, textReviewCount, binding_includePrice, binding_includeCartControls, viewDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

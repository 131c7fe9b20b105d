/*
 * Binds the card_image layout, whose root is a FrameLayout, to a holder exposing that root and the
 * rounded-corner image found under loaded_image. inflate builds the layout unattached, adds it to
 * parent only on request, then binds the layout's own root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;

import res.LayoutIds;
import res.ViewIds;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class CardImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundCornerImageView image;

  private CardImageBinding(@NonNull final FrameLayout rootView,
      @NonNull final RoundCornerImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.loaded_image;
      final RoundCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; any other view type throws
      // ClassCastException here.
      return new CardImageBinding((FrameLayout) rootView, image);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. When attachToParent is true, parent must be non-null for addView.
    final View root = inflater.inflate(LayoutIds.card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

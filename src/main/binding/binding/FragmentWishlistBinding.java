/*
 * Gives typed access to the wishlist fragment layout: a FrameLayout root that must contain a
 * ComposeView with the composable_container id. Both inflate overloads end in bind, which finds
 * that child or throws a NullPointerException carrying the id's resource name; the resulting
 * holder is immutable.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/fragment_wishlist.xml, as Android's view binding generates it. */
public final class FragmentWishlistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composableContainer;

  private FragmentWishlistBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composableContainer) {
    this.rootView = rootView;
    this.composableContainer = composableContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.composable_container;
      // The result is cast to the type of the target variable, so a view with this id that is not
      // a ComposeView fails with ClassCastException instead of the missing-id message.
      ComposeView composableContainer = ViewBindings.findChildViewById(rootView, id);
      if (composableContainer == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentWishlistBinding((FrameLayout) rootView, composableContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

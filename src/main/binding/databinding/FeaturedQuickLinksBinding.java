/*
 * Binds the featured quick links layout, a LinearLayout root around a single RecyclerView. inflate
 * creates the view from the layout and passes it to bind, which requires the rv_quick_links child
 * and wraps both views in an immutable holder. When the child is absent it throws a
 * NullPointerException with the id name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/featured_quick_links.xml, as Android's view binding generates it. */
public final class FeaturedQuickLinksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the rv_quick_links id with the boxed quick links binding, but each binding resolves it
   * only against its own root.
   */
  @NonNull
  public final RecyclerView rvQuickLinks;

  private FeaturedQuickLinksBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvQuickLinks) {
    this.rootView = rootView;
    this.rvQuickLinks = rvQuickLinks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedQuickLinksBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root layout attributes that need a parent are not applied and the caller
    // must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedQuickLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.featured_quick_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedQuickLinksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rv_quick_links;
      RecyclerView rvQuickLinks = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickLinks == null) {
        break missingId;
      }

      // Reached only when the lookup above succeeded; the cast of the root happens last.
      return new FeaturedQuickLinksBinding((LinearLayout) rootView, rvQuickLinks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

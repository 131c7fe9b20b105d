/*
 * Binds the boxed quick links layout, which pairs a title text with a RecyclerView of links under
 * a LinearLayout root. Both inflate overloads create the view and defer to bind. bind checks
 * title, then rv_quick_links, and returns an immutable holder, or throws naming the first id that
 * is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/boxed_quick_links.xml, as Android's view binding generates it. */
public final class BoxedQuickLinksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView rvQuickLinks;

  private BoxedQuickLinksBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull RecyclerView rvQuickLinks) {
    this.rootView = rootView;
    this.title = title;
    this.rvQuickLinks = rvQuickLinks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxedQuickLinksBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root gets no parent-derived layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxedQuickLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.boxed_quick_links, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxedQuickLinksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after title was found; if this lookup fails, id holds rv_quick_links and the
      // message names it.
      id = R.id.rv_quick_links;
      RecyclerView rvQuickLinks = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickLinks == null) {
        break missingId;
      }

      return new BoxedQuickLinksBinding((LinearLayout) rootView, title, rvQuickLinks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

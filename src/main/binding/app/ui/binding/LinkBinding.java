/*
 * Wraps an inflated link layout and holds typed references to its root frame and its marquee text
 * child. Callers either inflate the layout through inflate, which always ends in bind, or pass an
 * existing view straight to bind. bind checks for the one required child and builds the immutable
 * holder, or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;
import nl.brisavio.customer.ui.widget.MarqueeLongTextView;

/** View binding of res/layout/link.xml, as Android's view binding generates it. */
public final class LinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child, so
   * a click listener set here sits on the whole layout.
   */
  @NonNull
  public final FrameLayout clickArea;

  @NonNull
  public final MarqueeLongTextView iconLinks;

  private LinkBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout clickArea, @NonNull MarqueeLongTextView iconLinks) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.iconLinks = iconLinks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without adding
    // the view; attaching is left to the next step.
    View root = inflater.inflate(R.layout.link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      FrameLayout clickArea = (FrameLayout) rootView;

      // id keeps the last id tried, so if icon_links is absent the break leaves it set and the
      // message names icon_links.
      id = R.id.icon_links;
      MarqueeLongTextView iconLinks = ViewBindings.findChildViewById(rootView, id);
      if (iconLinks == null) {
        break missingId;
      }

      return new LinkBinding((FrameLayout) rootView, clickArea, iconLinks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

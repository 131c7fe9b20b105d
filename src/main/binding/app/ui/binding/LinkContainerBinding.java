/*
 * Holds the inflated link container layout, whose only bound element is its root LinearLayout.
 * inflate always hands the new view to bind, and bind has no child to look up, so it only checks
 * for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import nl.brisavio.customer.R;

/** View binding of res/layout/link_container.xml, as Android's view binding generates it. */
public final class LinkContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainContainer;

  private LinkContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainContainer) {
    this.rootView = rootView;
    // Refers to the same view as rootView; both fields are filled from the one cast in bind.
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkContainerBinding bind(@NonNull View rootView) {
    // With no child lookup to report on, a null root is rejected here with the message "rootView"
    // instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    LinearLayout mainContainer = (LinearLayout) rootView;
    return new LinkContainerBinding((LinearLayout) rootView, mainContainer);
  }
}

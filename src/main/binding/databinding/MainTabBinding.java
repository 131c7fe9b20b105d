/*
 * Binds the main tab layout: a LinearLayout root holding a FragmentContainerView and a
 * ComposeView. bind looks up nav_host_fragment first and compose_view second, stops at the first
 * that is absent, and builds an immutable holder only when both are present. inflate only
 * inflates, optionally attaches, and calls bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/main_tab.xml, as Android's view binding generates it. */
public final class MainTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container view is held; nothing in this class chooses which fragment it shows.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final ComposeView composeView;

  private MainTabBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView navHostFragment, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // When both children are missing, the exception names nav_host_fragment, since its lookup
      // comes first.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // id is reassigned before this lookup, so a failure here reports compose_view instead of the
      // earlier id.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new MainTabBinding((LinearLayout) rootView, navHostFragment, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

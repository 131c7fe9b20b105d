/*
 * Holds the inflated main container layout, whose only named view is its LinearLayout root. Both
 * inflate overloads end in bind, which has no child to look up, so it rejects a null root and
 * otherwise casts it once for both fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import nl.brisavio.customer.R;

/** View binding of res/layout/main_container.xml, as Android's view binding generates it. */
public final class MainContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, as bind passes the one cast root to both constructor
   * parameters.
   */
  @NonNull
  public final LinearLayout mainContainer;

  private MainContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than LinearLayout throws ClassCastException here, after the null
    // check has passed.
    LinearLayout mainContainer = (LinearLayout) rootView;
    return new MainContainerBinding((LinearLayout) rootView, mainContainer);
  }
}

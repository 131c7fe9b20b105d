/*
 * Binds the blocks grid item layout: a LinearLayout root holding a divider container, a title text
 * and a FlexboxLayout list. bind looks the three children up in a fixed order, stops at the first
 * absent one, and builds the holder only when all are found. The inflate overloads are thin
 * wrappers that inflate the layout and then call bind.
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
import com.google.android.flexbox.FlexboxLayout;
import nl.brisavio.customer.R;

/** View binding of res/layout/blocks_grid_item.xml, as Android's view binding generates it. */
public final class BlocksGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final FlexboxLayout gridItemsList;

  private BlocksGridItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout divider, @NonNull TextView title, @NonNull FlexboxLayout gridItemsList) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
    this.gridItemsList = gridItemsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlocksGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlocksGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.blocks_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlocksGridItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving this labeled block by break skips the constructor call and falls through to the
    // error path below, with id still set to the lookup that failed.
    missingId: {
      // Order matters only for the error message: if both divider and title are missing, the
      // exception names divider because it is checked first.
      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.gridItemsList;
      FlexboxLayout gridItemsList = ViewBindings.findChildViewById(rootView, id);
      if (gridItemsList == null) {
        break missingId;
      }

      return new BlocksGridItemBinding((LinearLayout) rootView, divider, title, gridItemsList);
    }
    // getResourceName turns the int id into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the five vote ImageViews of the rating_stars layout, whose root must be a LinearLayout.
 * Both inflate overloads end in bind. bind looks each view up by id and either returns a binding
 * that holds all five views plus the root, or throws with the name of the first id it could not
 * find. The binding itself only keeps the references it was given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import nl.brisavio.customer.R;

/** View binding of res/layout/rating_stars.xml, as Android's view binding generates it. */
public final class RatingStarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageVote1;

  @NonNull
  public final ImageView imageVote2;

  @NonNull
  public final ImageView imageVote3;

  @NonNull
  public final ImageView imageVote4;

  @NonNull
  public final ImageView imageVote5;

  private RatingStarsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageVote1, @NonNull ImageView imageVote2, @NonNull ImageView imageVote3, @NonNull ImageView imageVote4, @NonNull ImageView imageVote5) {
    this.rootView = rootView;
    this.imageVote1 = imageVote1;
    this.imageVote2 = imageVote2;
    this.imageVote3 = imageVote3;
    this.imageVote4 = imageVote4;
    this.imageVote5 = imageVote5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingStarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingStarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, not the
    // parent, while still taking layout params from parent when one is given. Attaching is done by
    // hand below, so with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.rating_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingStarsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view's id for the message below. Finding all five falls through to the return.
    missingId: {
      id = R.id.image_vote_1;
      ImageView imageVote1 = ViewBindings.findChildViewById(rootView, id);
      if (imageVote1 == null) {
        break missingId;
      }

      id = R.id.image_vote_2;
      ImageView imageVote2 = ViewBindings.findChildViewById(rootView, id);
      if (imageVote2 == null) {
        break missingId;
      }

      id = R.id.image_vote_3;
      ImageView imageVote3 = ViewBindings.findChildViewById(rootView, id);
      if (imageVote3 == null) {
        break missingId;
      }

      id = R.id.image_vote_4;
      ImageView imageVote4 = ViewBindings.findChildViewById(rootView, id);
      if (imageVote4 == null) {
        break missingId;
      }

      id = R.id.image_vote_5;
      ImageView imageVote5 = ViewBindings.findChildViewById(rootView, id);
      if (imageVote5 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new RatingStarsBinding((LinearLayout) rootView, imageVote1, imageVote2, imageVote3, imageVote4, imageVote5);
    }
    // For example, a layout lacking image_vote_3 stops after the third lookup, and the message
    // carries that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.input.sensing;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewFlattener {
    public static ArrayList<View> flattenViews(View view) {
        ArrayList views;
        if (!(view instanceof ViewGroup)) {
            views = new ArrayList();
            views.add(view);
            return views;
        } else {
            views = new ArrayList();
            ViewGroup group = (ViewGroup) view;
            views.add(view);

            for (int i = 0; i < group.getChildCount(); ++i) {
                ArrayList childViews = new ArrayList();
                childViews.addAll(flattenViews(group.getChildAt(i)));
                views.addAll(childViews);
            }

            return views;
        }
    }
}

/*
 * Renders a JSON array of purpose entries in a RecyclerView, one text row per entry, colored and
 * styled from the configuration passed to the constructor. onCreateViewHolder inflates the purpose
 * item layout, and the ViewHolder keeps a reference to its name TextView. onBindViewHolder then
 * fills in the text from the entry, tints both the text and its compound drawables with the same
 * parsed color, and calls applyStyle when a style config is present. Any exception during binding
 * is caught and logged, so that row may be left partly filled. The item count is the array length.
 */
package app.ui.vendors;

import app.ids.Layouts;
import app.ids.ViewIds;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.Strings;

import com.onetrust.otpublishers.headless.Internal.Log.OTLogger;
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;

import org.json.JSONArray;

import style.FontSpec;
import style.StyleConfig;

public class VendorDetailAdapter extends RecyclerView.Adapter
{
    public JSONArray items;
    public String color;
    public StyleConfig fontStyle;
    public final OTConfiguration otConfiguration;
    public String type;


    public VendorDetailAdapter(final JSONArray iItems, final String iPrimaryTextColor,
                               StyleConfig iTitleStyle, OTConfiguration iOTConfiguration, String iType)
    {
        items = iItems;
        color = iPrimaryTextColor;
        fontStyle = iTitleStyle;
        otConfiguration = iOTConfiguration;
        type = iType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        Layouts.purposeItem, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ViewHolder(final View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.purposeName);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final ViewHolder genVendorVH = (ViewHolder) holder;
        // Stop the recycler view recycling this item.
        holder.setIsRecyclable(false);

        try {
            String fieldName;
            // The key for the shown name depends on type: "Name" when type equals "general"
            // ignoring case, otherwise "name", which a null type also selects.
            if ("general".equalsIgnoreCase(type)) {
                fieldName = "Name";
            } else
                fieldName = "name";
            genVendorVH.nameView.setText(items.getJSONObject(holder.k()).getString(fieldName));
            // Color.parseColor throws IllegalArgumentException for an unparseable string, which
            // the catch below turns into a log entry.
            genVendorVH.nameView.setTextColor(Color.parseColor(color));


            // set color for icon
            String colorLink = color;
            // Relative drawables come back as a four-slot array of start, top, end and bottom,
            // where empty slots are null and are skipped.
            Drawable[] drawables = genVendorVH.nameView.getCompoundDrawablesRelative();
            int len = drawables.length;
            Drawable currentDrawable;
            for (int i = 0; i < len; i++) {
                currentDrawable = drawables[i];
                if (currentDrawable != null) {
                    // SRC_IN keeps each icon's shape but fills its pixels with the text color, so
                    // icon and text always match.
                    currentDrawable.setColorFilter(
                            new PorterDuffColorFilter(Color.parseColor(colorLink), PorterDuff.Mode.SRC_IN));
                }
            }

            if (fontStyle != null) {
                applyStyle((ViewHolder) holder);
            }
        }
        catch (Exception e)
        {
            // Binding failures, such as a missing key or a bad color, are logged rather than
            // rethrown, so one bad entry does not stop the list from rendering.
            OTLogger.a(6, "OneTrust", "error while rendering purpose items in Vendor detail screen " + e.getMessage());
        }
    }
    
    @Override
    public int getItemCount()
    {
        return items.length();
    }

    /**
     * Applies size, alignment and typeface from fontStyle; fontStyle, its textProperty and font
     * must be non-null, since they are dereferenced without checks.
     */
    public final void applyStyle(ViewHolder holder) {
        if (!Strings.isNullOrEmpty(fontStyle.textProperty.font.textSize))
        {
            // The size string is parsed as a float, so a non-numeric value throws
            // NumberFormatException, which reaches the catch in onBindViewHolder.
            holder.nameView.setTextSize(Float
                    .parseFloat(fontStyle.textProperty.font.textSize));
        }
        // Alignment is a numeric string passed straight to setTextAlignment as its int constant.
        if (!Strings.isNullOrEmpty(fontStyle.textProperty.textAlignment))
            holder.nameView
                    .setTextAlignment(Integer.parseInt(fontStyle.textProperty.textAlignment));
        FontSpec fontSpec = fontStyle.textProperty.font;
        TextView textView = holder.nameView;
        OTConfiguration otConfiguration = this.otConfiguration;

        String fontFamily = fontSpec.fontName;
        // A typeface registered in the configuration under fontName takes priority and ends
        // styling early, skipping textStyle and fontFamily.
        if (!Strings.isNullOrEmpty(fontFamily) && otConfiguration != null) {
            Typeface tf = otConfiguration.getOtTypeFaceMap(fontFamily);
            if (tf != null) {
                textView.setTypeface(tf);
                return;
            }
        }

        int i = fontSpec.textStyle;
        // A textStyle of -1 takes the current typeface's style instead, and stays -1 if the view
        // has no typeface.
        if (i == -1) {
            Typeface originalTf = textView.getTypeface();
            if (originalTf != null) {
                i = originalTf.getStyle();
            }
        }

        // With a fontFamily name, a new typeface of that family is created; otherwise the existing
        // typeface is restyled, e.g. style 1 gives its bold variant.
        textView.setTypeface(!Strings.isNullOrEmpty(fontSpec.fontFamily) ? Typeface.create(fontSpec.fontFamily, i) : Typeface.create(textView.getTypeface(), i));
    }
}

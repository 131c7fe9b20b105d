/*
 * Draws a drawable inside a line of text and reuses one fetched drawable through a weak reference.
 * It reports the paint's own font metrics, so the image does not change the line's height.
 */
package com.gartetra.asw.consumer2.forms.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    /**
     * Weak, so the drawable can be collected between draws, and getCachedDrawable then fetches it
     * again.
     */
    private WeakReference<Drawable> mDrawableRef;
    public CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    // Holds the drawable weakly so getDrawable() is not called on every draw.
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        // Centers the drawable vertically against the text's font height
        int imgHeight = b.getIntrinsicHeight();
        int height = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
        // Example: bottom 100, bounds bottom 40, image height 40 and font height 30 give 100 - 40
        // + 5 = 65 as the vertical shift.
        int transY = bottom - b.getBounds().bottom + (imgHeight - height) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();

            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }

        // Width comes from the bounds' right edge, so the drawable's bounds must be set before
        // layout or the span takes no width.
        return rect.right;
    }
}

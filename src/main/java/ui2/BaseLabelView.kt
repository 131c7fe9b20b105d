/*
 * Abstract FrameLayout base for a text label; each subclass decides how text is shown and which
 * view receives click listeners.
 */
package ui2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

internal abstract class BaseLabelView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr) {

    public abstract fun setText(text: String)

    abstract override fun setOnClickListener(listener: OnClickListener?)
}

/*
 * A concrete label view that creates its binding from a layout inflater and itself, then routes
 * both text and click handling to the binding's b child.
 */
package ui2

import L7.c_2
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

internal class LabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseLabelView(context, attrs, defStyleAttr) {

    private val binding = c_2.b(LayoutInflater.from(context), this)

    override fun setOnClickListener(listener: OnClickListener?) {
        // Clicks are attached to the inner child rather than to this frame.
        binding.b.setOnClickListener(listener)
    }

    override fun setText(text: String) {
        binding.b.text = text
    }
}

/*
 * A WebView subclass that mirrors WebView's constructors, so it can be inflated from XML or built
 * in code. It passes each context through getFixedContext, giving one place to change the context
 * every instance receives.
 */
package com.gartetra.asw.consumer2.utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView subclass whose constructors pass the given context through [getFixedContext].
 */
open class LollipopFixedWebView : WebView {

    companion object {
        /**
         * Returns the context to hand to [WebView]; currently the given [context] unchanged.
         */
        fun getFixedContext(context: Context): Context {
            return context
        }
    }

    /**
     * Each constructor forwards its other arguments unchanged to the WebView constructor with the
     * same signature.
     */
    constructor(context: Context) : super(getFixedContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(getFixedContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        getFixedContext(context),
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(getFixedContext(context), attrs, defStyleAttr, defStyleRes)

    /**
     * The privateBrowsing flag goes straight to WebView's matching constructor.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        privateBrowsing: Boolean
    ) : super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing)
}

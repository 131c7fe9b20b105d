package app.context

import android.content.Context

/**
     * Interface for components that need to know when a context is available.
     */
    fun interface ContextListener {
        /**
         * Called when a context becomes available.
         * @param context The available context
         */
        fun onContextAvailable(context: Context)
    }

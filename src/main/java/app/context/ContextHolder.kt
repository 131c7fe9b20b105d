package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds a context and notifies registered listeners when one is set.
 *
 */
class ContextHolder {
    /** The currently stored context, or null if not set */
    @Volatile
    private var currentContext: Context? = null

    /** Set of listeners that want to be notified when context is available */
    private val listeners: MutableSet<ContextListener> = CopyOnWriteArraySet()

    /**
     * Adds a listener that will be notified when context is available.
     * If context is already available, the listener will be notified immediately.
     *
     * @param listener The listener to add
     */
    fun addListener(listener: ContextListener) {
        // If context is already available, notify immediately
        currentContext?.let { context ->
            listener.onContextAvailable(context)
        }
        // A listener added after a context is set is called at once, and again on every later
        // setContext.
        listeners.add(listener)
    }

    /**
     * Clears the stored context.
     */
    fun clearContext() {
        // Listeners are not notified here and stay registered.
        currentContext = null
    }

    /**
     * Stores the context and notifies all listeners.
     *
     * @param context The context to set
     */
    fun setContext(context: Context) {
        // The context is stored before notifying, so listeners calling getContext already see it.
        currentContext = context
        
        // Notify all listeners
        for (listener in listeners) {
            // This loop iterates a snapshot, so adding or removing listeners inside a callback
            // neither affects it nor throws.
            listener.onContextAvailable(context)
        }
    }

    /**
     * Gets the current context, or null if not set.
     *
     * @return The current context or null
     */
    fun getContext(): Context? = currentContext

    /**
     * Removes a listener that no longer needs to be notified.
     *
     * @param listener The listener to remove
     */
    fun removeListener(listener: ContextListener) {
        listeners.remove(listener)
    }
}

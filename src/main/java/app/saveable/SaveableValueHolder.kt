/*
 * Keeps one remembered value tied to a SaveableStateRegistry entry. When the value is remembered,
 * it registers a provider that saves the current value through the saver. Update swaps the saver,
 * value and inputs, and re-registers only when the registry or key changed. Forgetting or
 * abandoning the value unregisters the entry.
 */
package app.saveable

import androidx.compose.runtime.RememberObserver

@Suppress("UNCHECKED_CAST")
internal class SaveableValueHolder<T : Any>(
    private var saver: Saver<T, out Any>,
    private var registry: SaveableStateRegistry?,
    private var key: String,
    private var value: T?,
    private var inputs: Array<out Any?>,
) :
    SaverScope,
    RememberObserver {

    private var registryEntry: SaveableStateRegistry.Entry? = null

    /**
     * Reads the value at save time, so later updates are saved without re-registering.
     */
    private val valueProvider: () -> Any? = {
        val currentValue = value
        require(currentValue != null) { "Value should be initialized" }
        with(saver as Saver<T, Any>) {
            save(currentValue)
        }
    }

    /**
     * Inputs are compared element by element, and any difference yields null.
     */
    fun valueIfInputsMatch(inputs: Array<out Any?>): T? {
        return value.takeIf { inputs.contentEquals(this.inputs) }
    }

    fun update(
        saver: Saver<T, out Any>,
        registry: SaveableStateRegistry?,
        key: String,
        value: T,
        inputs: Array<out Any?>,
    ) {
        val oldRegistry = this.registry
        var forceUpdateRegistry = false
        if (oldRegistry !== registry) {
            this.registry = registry
            forceUpdateRegistry = true
        }
        if (this.key != key) {
            this.key = key
            forceUpdateRegistry = true
        }

        this.saver = saver
        this.value = value
        this.inputs = inputs

        // Only an entry that is already registered gets moved; before onRemembered nothing is
        // registered yet.
        if (registryEntry != null && forceUpdateRegistry) {
            registryEntry!!.unregister()
            registryEntry = null
            registerEntry()
        }
    }

    private fun registerEntry() {
        val registry = registry
        require(registryEntry == null) {
            "entry($registryEntry) is not null"
        }
        if (registry != null) {
            // Runs the provider once and passes its result to validateValue before registering.
            validateValue(registry, valueProvider())

            registryEntry =
                registry.registerProvider(key = key, valueProvider = valueProvider)
        }
    }

    override fun canBeSaved(value: Any): Boolean {
        // With no registry, every value counts as savable.
        return registry?.canBeSaved(value) ?: true
    }

    override fun onRemembered() {
        registerEntry()
    }

    override fun onForgotten() {
        registryEntry?.unregister()
    }

    override fun onAbandoned() {
        registryEntry?.unregister()
    }
}

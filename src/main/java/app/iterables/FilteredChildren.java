package app.iterables;

import nodes.Group;

/**
 * Expands a group into its filtered children.
 */
class FilteredChildren implements graph.Traversal.Expander {
    /**
     * Flag passed on to the child filter.
     */
    private final boolean enabled;

    /**
     * Instantiate the node visitor expander.
     */
    public FilteredChildren(final boolean pEnabled) {
        enabled = pEnabled;
    }

    /**
     * Only Group instances can be expanded; the same flag applies to every call.
     */
    @Override
    public Iterable iterate(final Object o) {
        return Children.filteredChildren(enabled, (Group) o);
    }
}

package app.iterables;

import nodes.Node;

/**
 * Expands a node into its children.
 */
class NodeChildren implements graph.Traversal.Expander {
    /**
     * The instance.
     */
    public static final NodeChildren INSTANCE = new NodeChildren();

    /**
     * Instantiate the node visitor expander.
     */
    public NodeChildren() {
    }

    /**
     * Any Node can be expanded; the cast fails with ClassCastException for anything else.
     */
    @Override
    public Iterable iterate(final Object o) {
        return Children.children((Node) o);
    }
}

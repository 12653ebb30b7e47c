package com.garvodor;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Collects nodes that have an associated component converter.
 */
final class NodeCollector
	extends NodePredicate
{
	final Dismissable context;
	final HashSet seen;
	final ArrayList collected;

	NodeCollector(Dismissable context, HashSet seen, ArrayList collected ) {
		this.context = context;
		this.seen = seen;
		this.collected = collected;
    }

    /**
     * @return true if the specified node and its children should be inspected for collectable nodes
     */
    @Override
	public boolean accept(SourceFile node ) {
		// Returning false stops descending into the node and its children.
		if( context.canDismiss() )
			return false;

		// seen keeps collected free of duplicates. Invalid nodes are not collected, but their
		// children are still inspected.
		if( node.isFile() && ComponentConverters.hasConverter(node) && !seen.contains(node) ) {
			collected.add(node);
			seen.add(node);
		}

		return true;
	}
}

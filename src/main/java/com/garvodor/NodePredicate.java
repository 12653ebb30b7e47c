package com.garvodor;

/**
 * A callback method to test if a {@link SourceFile} belongs to a
 * particular set.
 *
 */
public abstract class NodePredicate
{
	/*******************************************************************************
	 * Return whether the specified node belongs to a particular set.
	 *
	 * @param node The node to be tested.
	 * @return <code>true</code> if the node belongs to the set, or
	 *         <code>false</code> if it does not belong to the set.
	 ******************************************************************************/
	public abstract boolean accept( SourceFile node );

	/*******************************************************************************
	 * Test if every node in a tree belongs to the set tested by the specified
	 * predicate.
	 *
	 * @param rootNode The root of the tree to iterate over.
	 * @param predicate The predicate to test.
	 * @return <code>true</code> if every node in the tree matched the predicate, or
	 *         <code>false</code> if any node in the tree did not match.
	 ******************************************************************************/
	public static boolean allMatch( final SourceFile rootNode,
									final NodePredicate predicate )
	{
		if( !predicate.accept(rootNode) )
			return false;

		final SourceFile[] children = rootNode.listFiles();
		if( children == null )
			return true;

		for( final SourceFile child : children )
		{
			if( !allMatch(child,predicate) )
				return false;
		}

		return true;
	}
}

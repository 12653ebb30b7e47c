package com.garvodor;

/**
 * A flow block that places its content into an additional nested block.
 */
final class NestedLayout
	extends FlowBlock
{
	NestedLayout( OffsetLabel label )
	{
		super( label );
	}

	@Override
	void layoutGroups( int start, int end, TokenBase token, SymbolTable table )
	{
		// Lays out the groups first, then fills a new nested block from the table, starting at 0,
		// and adds it.
		super.layoutGroups( start, end, token, table );

		FlowBlock block = new FlowBlock( null );
		fillBlock( table, block, 0 );

		addBlock( block );
	}
}

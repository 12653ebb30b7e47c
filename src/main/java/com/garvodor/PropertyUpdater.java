package com.garvodor;

/**
 * Reads and changes the empty space (gap) at one side of a component in the group layout model.
 * dim is the axis (0 horizontal, 1 vertical), side 0 the leading (left/top) and 1 the trailing
 * (right/bottom) side. A size of -1 is the default gap, -2 no gap.
 */
class PropertyUpdater
	implements LayoutConstants
{
	private static final int DEFAULT_GAP = -1;
	private static final int NO_GAP = -2;

	private PropertyUpdater() {
	}

	/** Returns the state of the gap at the side of the component. */
	static PropertyState findState( ComponentNode node, int dim, int side, TextResourceAccessor sizes ) {
		PropertyState state = new PropertyState();
		LayoutNode cell = node.getCell( dim );
		state.available = (cell.getParent() != null);

		LayoutNode gap = findGap( cell, side );
		if( gap == null ) {
			state.emptySpace = NO_GAP;
			state.limit = USE_PREFERRED_SIZE;
			state.isDefault = true;
			return state;
		}

		state.emptySpace = (gap.getPreferredSize() >= 0) ? gap.getPreferredSize() : DEFAULT_GAP;
		state.resizable = LayoutNode.isResizable( gap );
		state.limit = gap.getMaximumSize();
		state.isDefault = gap.getPreferredSize() < 0 && !state.resizable;
		return state;
	}

	/**
	 * Sets the gap at the side of the component: removes it for size -2, else creates or resizes
	 * it. A resizable gap grows up to the limit (if one is set).
	 */
	static void update( NodeEditor nodes, ComponentNode node, int dim, int side, int size, boolean resizable, int limit ) {
		LayoutNode gap = updateGap( nodes, node, dim, side, size, resizable, limit );
		// a gap of a set size is no longer a padding of the layout style
		if( gap != null && size >= 0 && gap.getPaddingType() != null )
			nodes.setPaddingType( gap, null );
	}

	private static LayoutNode updateGap( NodeEditor nodes, ComponentNode node, int dim, int side, int size, boolean resizable, int limit ) {
		LayoutNode cell = node.getCell( dim );
		LayoutNode gap = findGap( cell, side );

		if( size == NO_GAP ) {
			if( gap != null )
				nodes.detach( gap );
			return null;
		}

		int max = resizable ? ((limit > 0) ? limit : LayoutNode.MAX_SIZE) : USE_PREFERRED_SIZE;
		int pref = (size >= 0) ? size : NOT_SET;
		if( gap == null ) {
			LayoutNode parent = cell.getParent();
			if( parent == null )
				return null;

			// a gap needs a sequence around the component
			if( !parent.isSequential() ) {
				int index = nodes.detach( cell );
				LayoutNode seq = new LayoutNode( LayoutNode.SEQUENTIAL );
				seq.setAlignment( cell.getRawAlignment() );
				nodes.attach( seq, parent, index );
				nodes.setAlignment( cell, DEFAULT );
				nodes.attach( cell, seq, -1 );
				parent = seq;
			}

			gap = new LayoutNode( LayoutNode.SINGLE );
			gap.setSizes( USE_PREFERRED_SIZE, pref, max );
			nodes.attach( gap, parent, parent.indexOf( cell ) + side );
		} else
			nodes.setSize( gap, gap.getMinimumSize(), pref, max );
		return gap;
	}

	/**
	 * Returns the gap next to the cell at the side, or null: in its sequence, or (at the end of
	 * it) in an outer sequence, through the parallel groups the cell is aligned at that side of.
	 */
	private static LayoutNode findGap( LayoutNode cell, int side ) {
		LayoutNode n = LayoutNode.findNeighbor( cell, side, false, true, true );
		return (n != null && n.isGap()) ? n : null;
	}

	/**
	 * Returns the settings of a gap field: the tags "Default", "Default Small/Medium/Large"
	 * (their sizes for the component) and "No Gap", and the current value.
	 */
	static FieldSettings computeFieldSettings( ComponentNode node, int dim, int side, TextResourceAccessor sizes ) {
		PropertyState state = findState( node, dim, side, sizes );
		String name = node.getName();

		FieldSettings fs = new FieldSettings();
		fs.tags = new Object[] {
			GroupLayoutStrings.getString( GroupLayoutStrings.gapDefaultKey ), DEFAULT_GAP, null,
			GroupLayoutStrings.getString( GroupLayoutStrings.gapSmallKey ), sizes.getPreferredGap( name, name, dim, side, PaddingType.RELATED ), PaddingType.RELATED,
			GroupLayoutStrings.getString( GroupLayoutStrings.gapMediumKey ), sizes.getPreferredGap( name, name, dim, side, PaddingType.UNRELATED ), PaddingType.UNRELATED,
			GroupLayoutStrings.getString( GroupLayoutStrings.gapLargeKey ), sizes.getPreferredGap( name, name, dim, side, PaddingType.SEPARATE ), PaddingType.SEPARATE,
			GroupLayoutStrings.getString( GroupLayoutStrings.gapNoneKey ), NO_GAP, null,
		};

		// a default gap with a padding type shows the tag of that padding
		Object value = state.emptySpace;
		LayoutNode gap = findGap( node.getCell( dim ), side );
		if( gap != null && state.emptySpace == DEFAULT_GAP && gap.getPaddingType() != null ) {
			for( int i = 0; i < fs.tags.length; i += 3 ) {
				if( fs.tags[i + 2] == gap.getPaddingType() )
					value = fs.tags[i + 1];
			}
		}

		fs.value = value;
		fs.resizable = state.resizable;
		fs.enabled = state.available;
		return fs;
	}

	/**
	 * Checks a gap size: a tag label or value, or a number from 0 to 32767. Returns null if valid.
	 */
	static ValidationResult validate( Object value, Object[] tags ) {
		if( value instanceof String ) {
			if( findTag( value, tags ) >= 0 )
				return null;
			try {
				value = Integer.valueOf( ((String)value).trim() );
			} catch( NumberFormatException ex ) {
				return new Status( ValidationResult.SEVERITY_ERROR, 0,
					GroupLayoutStrings.getString( GroupLayoutStrings.gapInvalidKey ), null );
			}
		}
		if( !(value instanceof Number) )
			return new Status( ValidationResult.SEVERITY_ERROR, 0,
				GroupLayoutStrings.getString( GroupLayoutStrings.gapInvalidKey ), null );

		if( findTag( value, tags ) >= 0 )
			return null;

		int size = ((Number)value).intValue();
		if( size < 0 )
			return new Status( ValidationResult.SEVERITY_ERROR, 0,
				GroupLayoutStrings.getString( GroupLayoutStrings.gapNegativeKey ), null );
		if( size > LayoutNode.MAX_SIZE )
			return new Status( ValidationResult.SEVERITY_ERROR, 0,
				GroupLayoutStrings.getString( GroupLayoutStrings.gapTooLargeKey ), null );
		return null;
	}

	/** Returns the index of the tag whose label or value matches, or -1. */
	private static int findTag( Object value, Object[] tags ) {
		if( tags == null )
			return -1;
		for( int i = 0; i < tags.length; i += 3 ) {
			if( value.equals( tags[i] ) ||
				(value instanceof Number && ((Number)value).intValue() == ((Number)tags[i + 1]).intValue()) )
				return i;
		}
		return -1;
	}

	/**
	 * Stores a validated gap field value: a tag gives its size and padding type (a default gap of
	 * that padding), a number a fixed size.
	 */
	static void updateProperty( NodeEditor nodes, ComponentNode node, int dim, int side,
		Object value, boolean resizable, Object[] tags )
	{
		int i = findTag( value, tags );
		PaddingType padding = (i >= 0) ? (PaddingType) tags[i + 2] : null;
		int size = (i >= 0)
			? ((Number)tags[i + 1]).intValue()
			: Integer.parseInt( value.toString().trim() );
		if( padding != null )
			size = DEFAULT_GAP;

		PropertyState state = findState( node, dim, side, null );
		LayoutNode gap = updateGap( nodes, node, dim, side, size, resizable, state.limit );
		if( gap != null && gap.getPaddingType() != padding )
			nodes.setPaddingType( gap, padding );
	}
}

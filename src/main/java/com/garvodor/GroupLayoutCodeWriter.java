/*
 * Generates Java source that builds a GroupLayout for a container from a tree of layout nodes, for
 * either javax.swing or org.jdesktop.layout. generate stores the target flag and layout variable
 * name, registers component infos by id and writes the setup statements. Then, for each axis, it
 * renders the root grid cell's group through mutual recursion of appendGroup and appendElement,
 * followed by linkSize statements. Imports the emitted code needs collect in a set across calls
 * and are read with getImports. Indent marks made while rendering groups are used for gap sizing
 * and are cleared at the start and end of generate.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupLayoutCodeWriter
{
	/**
	 * Base name of the emitted layout variable; a component name prefix turns it into, for
	 * example, "panel1Layout".
	 */
	private static final String DEFAULT_LAYOUT_NAME = "layout";

	/**
	 * Fully qualified class names needed by the emitted code; it keeps growing across generate
	 * calls and is read through getImports.
	 */
	private HashSet<String> imports = new HashSet<>();
	private String layoutName;
	private boolean jdesktopLayout;
	/**
	 * Component infos keyed by id; appendElement looks up names, types and sizes here by component
	 * node name, and appendLinkSizes by linked id.
	 */
	Map<String,ComponentInfo> componentsById = new LinkedHashMap<>();
	/**
	 * Alignment sources found for resizable trailing groups; null until the first mark.
	 */
	private Set<LayoutNode> indentedComponents;

	public void generate( Writer writer, ComponentNode rootNode,
		String containerName, String componentName, ComponentInfo[] componentInfos,
		boolean createParallelGroup, boolean createSequentialGroup,
		boolean honorsVisibility, boolean jdesktopLayout ) throws IOException
	{
		this.jdesktopLayout = jdesktopLayout;

		// Example: componentName "panel1" gives "panel1Layout", and null gives "layout".
		layoutName = (componentName == null) ? DEFAULT_LAYOUT_NAME
			: componentName + Character.toUpperCase( DEFAULT_LAYOUT_NAME.charAt( 0 ) )
				+ DEFAULT_LAYOUT_NAME.substring( 1 );

		// Reset so marks from an earlier run cannot change the gap output of this run.
		indentedComponents = null;

		registerComponents( componentInfos );

		//---- setup ----------------------------------------------------------

		writeSetup( writer, containerName, componentName, createParallelGroup,
			createSequentialGroup, honorsVisibility );

		// get sub-nodes
		int rowCount = rootNode.getRowCount();
		// Rows 1 and up of the root hold extra groups per axis, asserted to be parallel; with a
		// single row there are none and null is passed on. Example: rowCount 3 gives a [2][2]
		// array holding rows 1 and 2.
		LayoutNode[][] createNode = (rowCount > 1)
			? new LayoutNode[2][rowCount-1]
			: null;
		for( int row = 1; row < rowCount; row++ ) {
			// Axis 0 is horizontal and axis 1 vertical, which matches the
			// setHorizontalGroup/setVerticalGroup choice below.
			for( int axis = 0; axis < 2; axis++ ) {
				createNode[axis][row-1] = rootNode.getGridCell( row, axis );
				assert createNode[axis][row-1].isParallel();
			}
		}

		// write horizontal and vertical groups
		for( int axis = 0; axis < 2; axis++ ) {
			StringBuilder buf = new StringBuilder();

			// The root group touches both container edges, so it is both first and last, which
			// turns its edge padding into container gaps.
			appendGroup( buf, rootNode.getGridCell( 0, axis ),
				(createNode != null) ? createNode[axis] : null,
				true, true, "\t\t" );

			// Emits, for example, "layout.setHorizontalGroup(\n\t" followed by the group and
			// "\n);\n".
			writer.write( layoutName + ((axis == 0)
					? ".setHorizontalGroup(\n\t"
					: ".setVerticalGroup(\n\t") + buf.toString() + "\n);\n" );

			// write linkSize statements
			buf.setLength( 0 );
			// The linkSize statements for an axis follow directly after that axis's group
			// statement.
			appendLinkSizes( buf, rootNode, layoutName, axis );
			writer.write( buf.toString() );
		}

		// free memory
		indentedComponents = null;
	}

	/**
	 * Keyed by id, so a duplicate id keeps the info that comes later in the array.
	 */
	private void registerComponents( ComponentInfo[] componentInfos )
	{
		for( int i = 0; i < componentInfos.length; i++ )
			componentsById.put(componentInfos[i].id, componentInfos[i] );
	}

	/**
	 * Writes the layout declaration and options; the two flags turn on automatic container gaps
	 * and automatic gaps, spelled "Autocreate" for jdesktop and "AutoCreate" for javax.
	 */
	private void writeSetup( Writer writer, String containerName, String componentName,
		boolean createParallelGroup, boolean createSequentialGroup,
		boolean honorsVisibility ) throws IOException
	{
		// imports
		imports.add(isJDesktopLayout() ? "org.jdesktop.layout.GroupLayout" : "javax.swing.GroupLayout");

		// layout instance
		writer.write( getLayoutClassName() + " " + layoutName + " ");
		writer.write( "= new " + getLayoutClassName() + "(" + containerName + ");\n" );

		if( createParallelGroup )
			writer.write( layoutName + (isJDesktopLayout()
				? ".setAutocreateContainerGaps(true);\n"
				: ".setAutoCreateContainerGaps(true);\n") );

		if( createSequentialGroup )
			writer.write( layoutName + (isJDesktopLayout()
				? ".setAutocreateGaps(true);\n"
				: ".setAutoCreateGaps(true);\n") );

		if( !honorsVisibility )
			writer.write( layoutName + ".setHonorsVisibility(false);\n" );

		// With a component name the call becomes, for example, "panel1.setLayout(layout);";
		// otherwise setLayout is left unqualified.
		if( componentName != null )
			writer.write( componentName + "." );

		writer.write( "setLayout(" + layoutName + ");\n" );
	}

	/**
	 * Renders a create-group expression plus its chained add calls into buf. isFirst and isLast
	 * tell whether the group touches the leading or trailing container edge, which decides between
	 * preferred gaps and container gaps. Any additionalRows are added last to first, ahead of the
	 * children.
	 */
	private void appendGroup( StringBuilder buf, LayoutNode group,
		LayoutNode[] additionalRows, boolean isFirst, boolean isLast, String indent )
	{
		// create GroupLayout.ParallelGroup if additionalRows are specified but group is sequential
		boolean createParallelGroup = (additionalRows != null && !group.isParallel());
		// A sequential group given extra rows is wrapped in an outer parallel group: the rows come
		// first, then an add-group call whose argument is the sequential group, and that call is
		// closed at the end.
		if( createParallelGroup ) {
			buf.append( layoutName ).append( ".createParallelGroup()" );
			for( int i = additionalRows.length-1; i >= 0; i-- ) {
				buf.append( "\n" ).append( indent );
				appendElement( buf, additionalRows[i], isFirst, isLast, indent + '\t', 0 );
			}
			buf.append( "\n" ).append( indent ).append( getAddGroupCall() );
			// Everything written inside the wrapper is indented one level deeper.
			indent += '\t';
		}

		int alignment = group.getGroupAlignment();
		if( group.isParallel() ) {
			// A parallel group whose maximum is USE_PREFERRED_SIZE is emitted non-resizable with
			// ", false". Because that argument needs the alignment before it, LEADING is then
			// written explicitly, for example createParallelGroup(GroupLayout.Alignment.LEADING,
			// false) for javax.
			boolean dontGrow = (group.getMaximumSize() == LayoutConstants.USE_PREFERRED_SIZE);
			buf.append( layoutName ).append( ".createParallelGroup(" );
			if( alignment != LayoutConstants.LEADING || dontGrow ) {
				buf.append( alignmentName( alignment ) );
				if( dontGrow )
					buf.append( ", false" );
			}
			buf.append( ')' );
		} else
			buf.append( layoutName ).append( ".createSequentialGroup()" );

		String indent2 = indent + '\t';

		// additional rows
		if( additionalRows != null && !createParallelGroup )
			for( int i = additionalRows.length-1; i >= 0; i-- ) {
				LayoutNode row = additionalRows[i];
				buf.append( "\n" ).append( indent );
				// When the group is itself parallel, extra rows are added straight into it, with
				// its alignment as the reference.
				appendElement( buf, row, isFirst, isLast, indent2, alignment );
			}

		// elements
		for( Iterator<LayoutNode> it = group.children(); it.hasNext(); ) {
			LayoutNode childNode = it.next();
			buf.append( "\n" ).append( indent );

			boolean isAlignFirst = isFirst;
			// In a sequential group only the final child counts as last. A parallel group passes
			// isLast through to every child.
			boolean isAlignLast = isLast && (group.isParallel() || !it.hasNext());

			appendElement( buf, childNode, isAlignFirst, isAlignLast, indent2, alignment );

			// in a sequential group only the first element counts as first
			if( isFirst && !group.isParallel() )
				isFirst = false;
		}

		if( createParallelGroup )
			buf.append( ')' );
	}

	/**
	 * Writes one chained add call for a child: a nested group, a component or a gap, each closed
	 * by the ")" at the end. groupAlignment is the enclosing group's alignment and is used to skip
	 * per-child alignments that would be redundant.
	 */
	private void appendElement( StringBuilder buf, LayoutNode childNode,
		boolean isAlignFirst, boolean isAlignLast, String indent,
		int groupAlignment )
	{
		if( childNode.isGroup() ) {
			// group
			buf.append( getAddGroupCall() );

			// get alignment
			int alignment = childNode.getAlignment();
			if( childNode.isResizable() && isAlignLast ) {
				// an alignment source is marked as indented and the group aligns leading
				LayoutNode alignmentSource = LayoutUtils.findAlignmentSource( childNode );
				if( alignmentSource != null ) {
					markIndented( alignmentSource );
					alignment = 0;
				}
			}

			// write alignment
			if( alignment != LayoutConstants.DEFAULT && childNode.getParent().isParallel() &&
				alignment != groupAlignment &&
				alignment != LayoutConstants.BASELINE &&
				groupAlignment != LayoutConstants.BASELINE )
			{
				// An alignment is written only inside a parallel parent, only when it is set and
				// differs from the parent's, and only when neither of them is BASELINE.
				buf.append( alignmentName( alignment) ).append( ", " );
			}

			// Nested groups get no extra rows; first and last flags pass down so inner edge gaps
			// become container gaps.
			appendGroup( buf, childNode, null, isAlignFirst, isAlignLast, indent );
		} else {
			// sizes
			int minimumSize = childNode.getMinimumSize();
			int preferredSize = childNode.getPreferredSize();
			int maximumSize = childNode.getMaximumSize();

			if( childNode.isComponent() ) {
				//---- component ----

				buf.append( getAddComponentCall() );

				int alignment = childNode.getAlignment();
				ComponentNode componentNode = childNode.getComponent();
				ComponentInfo componentInfo = componentsById.get( componentNode.getName() );
				// Cell 0 is the component's horizontal cell, so firstCell selects width rather
				// than height below, and cell 1's alignment is checked for BASELINE.
				boolean firstCell = (componentNode.getCell( 0 ) == childNode);

				// a horizontal JComboBox gets a zero minimum size;
				//   a component larger than its preferred size gets PREFERRED_SIZE (-2) as minimum size
				if( minimumSize == LayoutConstants.NOT_SET ) {
					// Example: a non-combo component in its horizontal cell with width 120 and
					// preferred size 100 gets minimum USE_PREFERRED_SIZE; a JComboBox there gets 0
					// instead.
					if( firstCell && componentInfo.type != null &&
						 componentInfo.type.getName().equals( "javax.swing.JComboBox" ) ) {
						minimumSize = 0;
					} else if( preferredSize >= 0 &&
						 ((firstCell ? componentInfo.size.width : componentInfo.size.height) > preferredSize) )
						minimumSize = LayoutConstants.USE_PREFERRED_SIZE;
				}

				// a horizontally growing component with zero preferred size, whose vertical cell
				//   is baseline aligned, gets a preferred size of one
				if( preferredSize == 0 &&
				    maximumSize >= LayoutNode.MAX_SIZE &&
					firstCell		&& componentNode.getCell( 1 ).getAlignment() == LayoutConstants.BASELINE )
					preferredSize = 1;

				// write component name
				assert componentInfo.name != null;
				// jdesktop takes the alignment before the component and javax takes it after, for
				// example "button1, GroupLayout.Alignment.TRAILING".
				if( childNode.getParent().isParallel() &&
					alignment != LayoutConstants.DEFAULT && alignment != groupAlignment &&
					alignment != LayoutConstants.BASELINE &&
					groupAlignment != LayoutConstants.BASELINE )
				{
					// use alignment in a parallel group
					String alignmentStr = alignmentName( alignment );
					if (isJDesktopLayout())
						buf.append(alignmentStr).append(", ").append(componentInfo.name);
					else
						buf.append(componentInfo.name).append(", ").append(alignmentStr);
				} else
					buf.append( componentInfo.name );

				// Text flags come from the component's type and text; the value is -1 when the
				// type is unknown.
				int textFlags = (componentInfo.type != null) ?
					LayoutUtils.getTextFlags( componentInfo.type, componentInfo.text ) : -1;
				// Sizes are written when the preferred size is set, or when the minimum or maximum
				// is set and something other than a plain USE_PREFERRED_SIZE on a non-resizable
				// component with zero text flags. Because && binds tighter than ||, the MAX_SIZE
				// clause guards only the maximum test.
				if( preferredSize != LayoutConstants.NOT_SET ||
					(minimumSize != LayoutConstants.NOT_SET && (minimumSize != LayoutConstants.USE_PREFERRED_SIZE || componentInfo.resizable || textFlags != 0)) ||
					(maximumSize != LayoutConstants.NOT_SET && (maximumSize != LayoutConstants.USE_PREFERRED_SIZE || componentInfo.resizable || textFlags != 0)) &&
					(maximumSize != LayoutNode.MAX_SIZE || componentInfo.resizable || textFlags != 1) )
				{
					buf.append( ", " );
					appendSizes( buf, minimumSize, preferredSize, maximumSize );
				}
			} else if( childNode.isGap() ) {
				//---- gap ----

				PaddingType padding = childNode.getPaddingType();
				boolean usePadding = childNode.hasPadding();
				// A SEPARATE padding becomes a plain 18-pixel gap instead of a preferred gap (at the
				// container's edges a container gap).
				if( usePadding && padding != null && padding == PaddingType.SEPARATE && !isAlignFirst && !isAlignLast ) {
					usePadding = false;
					if( minimumSize == LayoutConstants.NOT_SET )
						minimumSize = 18;
					if( preferredSize == LayoutConstants.NOT_SET )
						preferredSize = 18;
				}

				// Padding between two elements becomes addPreferredGap with a placement constant;
				// at either container edge it becomes addContainerGap.
				if( usePadding ) {
					// padding
					if( !isAlignFirst && !isAlignLast ) {
						buf.append( getAddPreferredGapCall() );

						// indent gaps use default sizes
						if( padding == PaddingType.INDENT ) {
							maximumSize = LayoutConstants.NOT_SET;
							preferredSize = LayoutConstants.NOT_SET;
						}

						buf.append( getPlacementConstant(padding) );
					} else
						buf.append( getAddContainerGapCall() );

					// write sizes (if necessary)
					if( preferredSize != LayoutConstants.NOT_SET ||
						(maximumSize != LayoutConstants.NOT_SET && maximumSize != LayoutConstants.USE_PREFERRED_SIZE &&
						 (!isAlignLast || !isIndented( childNode ))) )
					{
						// A container gap's sizes are its first arguments, so no comma goes before
						// them; a preferred gap's sizes follow the placement constant. Sizes are
						// written only when preferred is set, or when the maximum is a real value
						// and the gap is not a trailing gap after an indented node.
						if( !isAlignFirst && !isAlignLast )
							buf.append( ',' ).append( ' ' );
						buf.append( sizeName(preferredSize) ).append( ", " );
						buf.append( sizeName(maximumSize) );
					}
				} else {
					// gap
					if( minimumSize == LayoutConstants.USE_PREFERRED_SIZE )
						minimumSize = preferredSize;
					if( maximumSize == LayoutConstants.USE_PREFERRED_SIZE )
						maximumSize = preferredSize;

					buf.append( getAddGapCall() );

					// After these conversions, a still-negative minimum takes the preferred size.
					// The sizes are then clamped around preferred. Example: min 20, pref 10, max
					// 15 is written as 10, 10, 15.
					if( minimumSize < 0 )
						minimumSize = preferredSize;

					appendSizes( buf, Math.min( preferredSize, minimumSize ),
						preferredSize,
						Math.max( preferredSize, maximumSize ) );
				}
			} else
				assert false;
		}

		// Closes the add call opened by this method for the group, component or gap.
		buf.append( ")" );
	}

	private void appendSizes( StringBuilder buf, int minimumSize, int preferredSize, int maximumSize )
	{
		buf.append( sizeName(minimumSize) ).append( ", " );
		buf.append( sizeName(preferredSize) ).append( ", " );
		buf.append( sizeName(maximumSize) );
	}

	/**
	 * Maps an alignment constant to qualified source text, for example "GroupLayout.TRAILING" for
	 * jdesktop and "GroupLayout.Alignment.TRAILING" for javax.
	 */
	private String alignmentName( int a )
	{
		String name = null;
		switch( a ) {
			case LayoutConstants.LEADING: name="LEADING"; break;
			case LayoutConstants.TRAILING: name="TRAILING"; break;
			case LayoutConstants.CENTER: name="CENTER"; break;
			case LayoutConstants.BASELINE: name="BASELINE"; break;
			default:
				assert false;
		}

		return isJDesktopLayout()
			? getLayoutClassName() + '.' + name
			: getLayoutClassName() + ".Alignment." + name;
	}

	/**
	 * USE_PREFERRED_SIZE maps to PREFERRED_SIZE, NOT_SET to DEFAULT_SIZE and MAX_SIZE to
	 * Short.MAX_VALUE; these cases are matched before the negative check, so only the remaining
	 * negatives become DEFAULT_SIZE.
	 */
	private String sizeName( int s )
	{
		switch( s ) {
			case LayoutConstants.USE_PREFERRED_SIZE:
				return getLayoutClassName() + ".PREFERRED_SIZE";

			case LayoutConstants.NOT_SET:
				return getLayoutClassName() + ".DEFAULT_SIZE";

			case LayoutNode.MAX_SIZE:
				return "Short.MAX_VALUE";

			default:
				// other negative values mean default size
				if( s < 0 )
					return getLayoutClassName() + ".DEFAULT_SIZE";

				return Integer.toString( s );
		}

	}

	/**
	 * Each set of components linked on this axis is sorted with ComponentOrder. javax output looks
	 * like linkSize(SwingConstants.HORIZONTAL, new Component[] {a, b}), and jdesktop output looks
	 * like linkSize(new Component[] {a, b}, GroupLayout.HORIZONTAL).
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void appendLinkSizes( StringBuilder buf, ComponentNode rootNode,
		String layoutName, int axis )
	{
		for( List linkedIds : LayoutUtils.groupLinkedSizes( rootNode, axis ).values() ) {
			Collections.sort( linkedIds, new ComponentOrder( this ) );
			// A set with a single member produces no statement.
			if( linkedIds.size() > 1 ) {
				buf.append( layoutName + ".linkSize(" );

				if (!isJDesktopLayout()) {
					imports.add("javax.swing.SwingConstants");
					buf.append("SwingConstants");
					buf.append(axis == 0 ? ".HORIZONTAL, " : ".VERTICAL, ");
				}

				imports.add("java.awt.Component");

				buf.append("new Component[] {");
				boolean first = true;
				for( String id : (List<String>) linkedIds ) {
					ComponentInfo componentInfo = componentsById.get( id );
					if (first) {
						first = false;
						buf.append(componentInfo.name);
					} else
						buf.append(", " + componentInfo.name);
				}
				buf.append("}");

				if (isJDesktopLayout()) {
					buf.append(", ");
					buf.append(getLayoutClassName());
					buf.append(axis == 0 ? ".HORIZONTAL" : ".VERTICAL");
				}

				buf.append(");\n");
			}
		}
	}

	boolean isJDesktopLayout() {
		return jdesktopLayout;
	}

	private String getLayoutClassName() {
		return "GroupLayout";
	}

	/**
	 * Records the LayoutStyle import for the current target as a side effect and returns only the
	 * simple name.
	 */
	private String getLayoutStyleName() {
		String className = isJDesktopLayout() ? "org.jdesktop.layout.LayoutStyle" : "javax.swing.LayoutStyle";
		imports.add(className);
		return "LayoutStyle";
	}

	private String getAddComponentCall() {
		return isJDesktopLayout() ? ".add(" : ".addComponent(";
	}

	private String getAddGapCall() {
		return isJDesktopLayout() ? ".add(" : ".addGap(";
	}

	private String getAddPreferredGapCall() {
		return ".addPreferredGap(";
	}

	private String getAddContainerGapCall() {
		return ".addContainerGap(";
	}

	private String getAddGroupCall() {
		return isJDesktopLayout() ? ".add(" : ".addGroup(";
	}

	/**
	 * Null padding is treated as RELATED. Example: UNRELATED gives
	 * "LayoutStyle.ComponentPlacement.UNRELATED" for javax and "LayoutStyle.UNRELATED" for
	 * jdesktop. Other padding types return null without touching the imports.
	 */
	private String getPlacementConstant(PaddingType padding) {
		String suffix;
		if (padding == null || padding == PaddingType.RELATED)
			suffix = ".RELATED";
		else if (padding == PaddingType.UNRELATED)
			suffix = ".UNRELATED";
		else if (padding == PaddingType.INDENT)
			suffix = ".INDENT";
		else
			return null;

		return getLayoutStyleName() + (jdesktopLayout
				? suffix
				: ".ComponentPlacement" + suffix);
	}

	private void markIndented( LayoutNode n )
	{
		if( indentedComponents == null )
			indentedComponents = new HashSet<>();
		indentedComponents.add( n );
	}

	private boolean isIndented( LayoutNode n )
	{
		return (indentedComponents != null && indentedComponents.contains( n ));
	}

	public String[] getImports() {
		// HashSet iteration order is unspecified, so the imports come back in no particular order.
		return imports.toArray(new String[imports.size()]);
	}
}

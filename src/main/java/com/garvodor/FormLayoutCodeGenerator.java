/*
 * Generates Java source for a JGoodies FormLayout from the properties of a FormLayoutManager.
 * getConstructorArgs decodes the stored column and row specs through FormSpecCoder and writes them
 * as ColumnSpec and RowSpec arrays. getLayoutCode adds setColumnGroups and setRowGroups
 * statements. getVariableCode declares the shared CellConstraints variable, and getConstraintsCode
 * writes one expression per child that uses that variable. getImports lists java.awt.Insets only
 * when some child's constraints hold insets, because only those children get a "new Insets(...)"
 * expression.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Insets;
import java.util.Arrays;

/**
 * Java code of a JGoodies FormLayout: the layout with its column and row specs, the column and
 * row groups, and a shared CellConstraints variable for the constraints of the children (1-based).
 */
class FormLayoutCodeGenerator
	extends NullLayoutCodeGenerator
{
	private static final String CELL_CONSTRAINTS = "CellConstraints"; //NON-NLS

	/**
	 * Parallel to ALIGNMENT_NAMES: alignmentCode finds an alignment here by identity and writes
	 * the name at the same index, so the two arrays must keep the same order and length.
	 */
	private static final CellConstraints.Alignment[] ALIGNMENTS = {
		CellConstraints.DEFAULT, CellConstraints.FILL, CellConstraints.LEFT, CellConstraints.RIGHT,
		CellConstraints.CENTER, CellConstraints.TOP, CellConstraints.BOTTOM,
	};
	private static final String[] ALIGNMENT_NAMES = {
		"DEFAULT", "FILL", "LEFT", "RIGHT", "CENTER", "TOP", "BOTTOM", //NON-NLS
	};

	/** The gap names of FormSpecCoder and the FormSpecs constants they stand for (without suffix). */
	private static final String[] GAP_NAMES = {
		"glue", "button", "relgap", "unrelgap", "labelcompgap", "narrowlinegap", "linegap", "pargap", //NON-NLS
	};
	/**
	 * Parallel to GAP_NAMES by index; specsCode appends a suffix, so a "relgap" column becomes
	 * FormSpecs.RELATED_GAP_COLSPEC.
	 */
	private static final String[] GAP_CONSTANTS = {
		"GLUE", "BUTTON", "RELATED_GAP", "UNRELATED_GAP", "LABEL_COMPONENT_GAP", "NARROW_LINE_GAP", "LINE_GAP", "PARAGRAPH_GAP", //NON-NLS
	};

	@Override
	public String[] getImports( FormLayoutManager layout ) {
		// The Insets slot is null when no child has insets, so the array always has six entries
		// and callers must skip null.
		return new String[] {
			"com.jgoodies.forms.layout.CellConstraints", //NON-NLS
			"com.jgoodies.forms.layout.ColumnSpec", //NON-NLS
			"com.jgoodies.forms.layout.FormLayout", //NON-NLS
			"com.jgoodies.forms.layout.FormSpecs", //NON-NLS
			"com.jgoodies.forms.layout.RowSpec", //NON-NLS
			hasInsets( layout ) ? "java.awt.Insets" : null, //NON-NLS
		};
	}

	@Override
	public String getConstructorArgs( FormLayoutManager layout, String container ) {
		// A missing spec property is read as "" before decoding.
		String columns = specsCode( FormSpecCoder.decodeColumnSpecs(
			layout.getPropertyString( FormLayoutSupport.PROP_COLUMN_SPECS, "" ) ), "ColumnSpec", "_COLSPEC" ); //NON-NLS
		String rows = specsCode( FormSpecCoder.decodeRowSpecs(
			layout.getPropertyString( FormLayoutSupport.PROP_ROW_SPECS, "" ) ), "RowSpec", "_ROWSPEC" ); //NON-NLS
		// The result starts with a newline, so each array begins on its own indented line after
		// the opening parenthesis: "\n\tnew ColumnSpec[] {...},\n\tnew RowSpec[] {...}".
		return "\n\t" + columns + ",\n\t" + rows; //NON-NLS
	}

	/**
	 * "new ColumnSpec[] {...}" of the specs: a gap is its FormSpecs constant, any other spec is
	 * decoded from its encoding.
	 */
	private static String specsCode( FormSpec[] specs, String type, String constantSuffix ) {
		StringBuilder buf = new StringBuilder( "new " + type + "[] {" ); //NON-NLS
		for( int i = 0; i < specs.length; i++ ) {
			// A name that is not in GAP_NAMES, including null, gives -1, and that spec is written
			// as a decode call instead of a constant.
			int gap = Arrays.asList( GAP_NAMES ).indexOf( FormSpecCoder.gapName( specs[i] ) );
			buf.append( (i > 0) ? ",\n\t\t" : "\n\t\t" );
			if( gap >= 0 )
				buf.append( "FormSpecs." ).append( GAP_CONSTANTS[gap] ).append( constantSuffix ); //NON-NLS
			else
				buf.append( type ).append( ".decode(\"" ).append( FormSpecCoder.encodeFormSpec( specs[i], //NON-NLS
					(specs[i] instanceof ColumnSpec) ? ColumnSpec.DEFAULT : RowSpec.DEFAULT ) ).append( "\")" );
		}
		return buf.append( "\n\t}" ).toString();
	}

	@Override
	public String getLayoutCode( FormLayoutManager layout, String container ) {
		// For "this" the expression is ((FormLayout)getLayout()); for a container "panel1" it is
		// ((FormLayout)panel1.getLayout()).
		String layoutExpr = "((FormLayout)" + ("this".equals( container ) ? "" : container + ".") + "getLayout())"; //NON-NLS
		String columnGroups = groupsCode( layout.getPropertyString( FormLayoutSupport.PROP_COLUMN_GROUP_IDS ) );
		String rowGroups = groupsCode( layout.getPropertyString( FormLayoutSupport.PROP_ROW_GROUP_IDS ) );

		StringBuilder buf = new StringBuilder();
		if( columnGroups != null )
			buf.append( layoutExpr ).append( ".setColumnGroups(" ).append( columnGroups ).append( ");" ); //NON-NLS
		if( rowGroups != null ) {
			// The newline goes in only when a column-group statement came first, so a lone
			// row-group statement has no leading blank line.
			if( buf.length() > 0 )
				buf.append( '\n' );
			buf.append( layoutExpr ).append( ".setRowGroups(" ).append( rowGroups ).append( ");" ); //NON-NLS
		}
		// Null tells the caller there is no layout statement at all when neither kind of group is
		// set.
		return (buf.length() > 0) ? buf.toString() : null;
	}

	/**
	 * "new int[][] {{1, 3}, {2, 4}}" of the encoded group ids, or null without groups.
	 */
	private static String groupsCode( String groupIds ) {
		// Null or empty groups give null, and getLayoutCode then omits the statement. The index
		// groups {{1, 3}, {2, 4}} become "new int[][] {{1, 3}, {2, 4}}".
		int[][] groups = FormSpecCoder.groupIds2Indices( FormSpecCoder.decodeIntArray( groupIds ) );
		if( groups == null || groups.length == 0 )
			return null;

		StringBuilder buf = new StringBuilder( "new int[][] {" ); //NON-NLS
		for( int i = 0; i < groups.length; i++ ) {
			buf.append( (i > 0) ? ", {" : "{" );
			for( int j = 0; j < groups[i].length; j++ ) {
				if( j > 0 )
					buf.append( ", " );
				buf.append( groups[i][j] );
			}
			buf.append( '}' );
		}
		return buf.append( '}' ).toString();
	}

	@Override
	public String getLayoutVariableName() {
		return "cc"; //NON-NLS
	}

	@Override
	public String getVariableCode( String name ) {
		// For the name "cc" this gives "CellConstraints cc = new CellConstraints();".
		return CELL_CONSTRAINTS + " " + name + " = new " + CELL_CONSTRAINTS + "();"; //NON-NLS
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String layoutName ) {
		// A missing grid value defaults to 1, the first cell and a span of one in FormLayout's
		// 1-based grid.
		int x = constraints.getPropertyInt( FormLayoutSupport.GRID_X_KEY, 1 );
		int y = constraints.getPropertyInt( FormLayoutSupport.GRID_Y_KEY, 1 );
		int width = constraints.getPropertyInt( FormLayoutSupport.GRID_WIDTH_KEY, 1 );
		int height = constraints.getPropertyInt( FormLayoutSupport.GRID_HEIGHT_KEY, 1 );
		Object hAlign = constraints.getProperty( "hAlign", CellConstraints.DEFAULT ); //NON-NLS
		Object vAlign = constraints.getProperty( "vAlign", CellConstraints.DEFAULT ); //NON-NLS
		Insets insets = (Insets) constraints.getProperty( "insets" ); //NON-NLS

		String cell = x + ", " + y;
		// Only non-zero insets need the full constructor. Insets of 0, 0, 0, 0 fall through to the
		// short xy or xywh form, like having no insets.
		if( insets != null && (insets.top != 0 || insets.left != 0 || insets.bottom != 0 || insets.right != 0) ) {
			return "new " + CELL_CONSTRAINTS + "(" + cell + ", " + width + ", " + height + ", " //NON-NLS
				+ alignmentCode( hAlign ) + ", " + alignmentCode( vAlign ) + ", new Insets(" //NON-NLS
				+ insets.top + ", " + insets.left + ", " + insets.bottom + ", " + insets.right + "))";
		}

		// The check is by identity with CellConstraints.DEFAULT. When either alignment differs,
		// both alignments are written.
		boolean defaultAlign = hAlign == CellConstraints.DEFAULT && vAlign == CellConstraints.DEFAULT;
		// A 1×1 cell at x 2, y 3 gives "cc.xy(2, 3)". With a left horizontal alignment it gives
		// "cc.xy(2, 3, CellConstraints.LEFT, CellConstraints.DEFAULT)".
		if( width == 1 && height == 1 )
			return layoutName + ".xy(" + cell + (defaultAlign ? "" : ", " + alignmentCode( hAlign ) + ", " + alignmentCode( vAlign )) + ")"; //NON-NLS
		return layoutName + ".xywh(" + cell + ", " + width + ", " + height //NON-NLS
			+ (defaultAlign ? "" : ", " + alignmentCode( hAlign ) + ", " + alignmentCode( vAlign )) + ")";
	}

	private static String alignmentCode( Object alignment ) {
		for( int i = 0; i < ALIGNMENTS.length; i++ ) {
			if( ALIGNMENTS[i] == alignment )
				return CELL_CONSTRAINTS + "." + ALIGNMENT_NAMES[i];
		}
		// An alignment not found in ALIGNMENTS, including null, is written as DEFAULT.
		return CELL_CONSTRAINTS + ".DEFAULT"; //NON-NLS
	}

	/**
	 * Returns false without a container. Otherwise it stops at the first child whose constraints
	 * hold any insets value.
	 */
	private static boolean hasInsets( FormLayoutManager layout ) {
		if( layout.getContainer() == null )
			return false;
		for( FormComponent child : layout.getContainer().getComponents() ) {
			FormLayoutConstraints constraints = layout.getConstraints( child );
			if( constraints != null && constraints.getProperty( "insets" ) != null ) //NON-NLS
				return true;
		}
		return false;
	}
}

package com.intellij.uiDesigner.lw;

import com.intellij.uiDesigner.compiler.Utils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import java.util.List;
import org.jdom.Element;

/**
 * Replacement of the forms_rt class of the same name, which comes before it on the class path:
 * the forms_rt one creates the column and row specs with the String constructors of ColumnSpec and
 * RowSpec, which JGoodies Forms 1.9.0 made private, so a .form with FormLayout failed to load.
 * This one decodes the specs; it holds only what LwContainer calls of it.
 */
public class FormLayoutSerializer
	extends GridLayoutSerializer
{
	public static final FormLayoutSerializer INSTANCE = new FormLayoutSerializer();

	private static final CellConstraints.Alignment[] horizontalAlignments = {
		CellConstraints.LEFT, CellConstraints.CENTER, CellConstraints.RIGHT, CellConstraints.FILL };
	private static final CellConstraints.Alignment[] verticalAlignments = {
		CellConstraints.TOP, CellConstraints.CENTER, CellConstraints.BOTTOM, CellConstraints.FILL };

	private FormLayoutSerializer() {
	}

	@Override
	void readLayout( Element element, LwContainer container ) {
		FormLayout layout = new FormLayout();
		for( Element spec : children( element, "rowspec" ) ) //NON-NLS
			layout.appendRow( RowSpec.decode( LwXmlReader.getRequiredString( spec, "value" ) ) ); //NON-NLS
		for( Element spec : children( element, "colspec" ) ) //NON-NLS
			layout.appendColumn( ColumnSpec.decode( LwXmlReader.getRequiredString( spec, "value" ) ) ); //NON-NLS
		int[][] rowGroups = readGroups( element, "rowgroup" ); //NON-NLS
		int[][] columnGroups = readGroups( element, "colgroup" ); //NON-NLS
		if( rowGroups != null )
			layout.setRowGroups( rowGroups );
		if( columnGroups != null )
			layout.setColumnGroups( columnGroups );
		container.setLayout( layout );
	}

	/** The groups as FormLayout takes them (indices from 1), or null if there are none. */
	private static int[][] readGroups( Element element, String name ) {
		List<Element> groups = children( element, name );
		if( groups.isEmpty() )
			return null;
		int[][] result = new int[groups.size()][];
		for( int i = 0; i < result.length; i++ ) {
			List<Element> members = children( groups.get( i ), "member" ); //NON-NLS
			result[i] = new int[members.size()];
			for( int j = 0; j < members.size(); j++ )
				result[i][j] = LwXmlReader.getRequiredInt( members.get( j ), "index" ); //NON-NLS
		}
		return result;
	}

	@SuppressWarnings( "unchecked" )
	private static List<Element> children( Element element, String name ) {
		return element.getChildren( name, element.getNamespace() );
	}

	@Override
	void readChildConstraints( Element element, LwComponent component ) {
		super.readChildConstraints( element, component );
		CellConstraints constraints = new CellConstraints();
		Element forms = LwXmlReader.getChild( element, "forms" ); //NON-NLS
		if( forms != null ) {
			if( forms.getAttributeValue( "top" ) != null ) //NON-NLS
				constraints.insets = LwXmlReader.readInsets( forms );
			if( !LwXmlReader.getOptionalBoolean( forms, "defaultalign-horz", true ) ) //NON-NLS
				constraints.hAlign = horizontalAlignments[Utils.alignFromConstraints( component.getConstraints(), true )];
			if( !LwXmlReader.getOptionalBoolean( forms, "defaultalign-vert", true ) ) //NON-NLS
				constraints.vAlign = verticalAlignments[Utils.alignFromConstraints( component.getConstraints(), false )];
		}
		component.setCustomLayoutConstraints( constraints );
	}
}

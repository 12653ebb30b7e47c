package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Creates a TableLayout from the column and row specs ({@link TableSpec}) and gaps of the form,
 * and TableLayoutConstraints from {@link TableConstraints}.
 */
public class TableLayoutCreator
	extends AbstractLayoutCreator
{
	private TableSpec[] columnSpecs;
	private TableSpec[] rowSpecs;

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
		columnSpecs = TableSpec.decodeSpecs( layout.getPropertyString( "$columnSpecs", "" ) ); //NON-NLS
		rowSpecs = TableSpec.decodeSpecs( layout.getPropertyString( "$rowSpecs", "" ) ); //NON-NLS

		TableLayout tableLayout = new TableLayout( sizes( columnSpecs ), sizes( rowSpecs ) );
		tableLayout.setHGap( layout.getPropertyInt( "hGap", 0 ) ); //NON-NLS
		tableLayout.setVGap( layout.getPropertyInt( "vGap", 0 ) ); //NON-NLS
		return tableLayout;
	}

	private static double[] sizes( TableSpec[] specs ) {
		double[] sizes = new double[specs.length];
		for( int i = 0; i < specs.length; i++ )
			sizes[i] = specs[i].getSize();
		return sizes;
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
		TableConstraints c = new TableConstraints();
		if( constraints != null ) {
			c.setGridX( constraints.getPropertyInt( "gridX", 0 ) ); //NON-NLS
			c.setGridY( constraints.getPropertyInt( "gridY", 0 ) ); //NON-NLS
			c.setGridWidth( constraints.getPropertyInt( "gridWidth", 1 ) ); //NON-NLS
			c.setGridHeight( constraints.getPropertyInt( "gridHeight", 1 ) ); //NON-NLS
			c.setHAlign( constraints.getPropertyInt( "hAlign", -1 ) ); //NON-NLS
			c.setVAlign( constraints.getPropertyInt( "vAlign", -1 ) ); //NON-NLS
		}
		return updateConstraints( c, columnSpecs, rowSpecs );
	}

	/**
	 * Returns TableLayoutConstraints for the given {@link TableConstraints}, with default
	 * alignments (-1) taken from the column and row specs. Other constraints are returned
	 * as they are.
	 */
	public static Object updateConstraints( Object constraints, TableSpec[] columnSpecs, TableSpec[] rowSpecs ) {
		if( !(constraints instanceof TableConstraints) )
			return constraints;

		// a component that spans several columns (rows) fills them by default
		TableConstraints c = (TableConstraints) constraints;
		int hAlign = c.getHAlign();
		if( hAlign < 0 )
			hAlign = (c.getGridWidth() <= 1) ? updateHAlign( hAlign, c.getGridX(), columnSpecs ) : TableLayoutConstants.FULL;
		int vAlign = c.getVAlign();
		if( vAlign < 0 )
			vAlign = (c.getGridHeight() <= 1) ? updateVAlign( vAlign, c.getGridY(), rowSpecs ) : TableLayoutConstants.FULL;

		return new TableLayoutConstraints( c.getGridX(), c.getGridY(),
			c.getGridX() + Math.max( c.getGridWidth(), 1 ) - 1,
			c.getGridY() + Math.max( c.getGridHeight(), 1 ) - 1,
			hAlign, vAlign );
	}

	/**
	 * Returns the horizontal alignment (a TableLayout code); the default alignment (-1) is
	 * taken from the column's spec.
	 */
	public static int updateHAlign( int hAlign, int column, TableSpec[] columnSpecs ) {
		return (hAlign >= 0) ? hAlign : toTableAlignment( defaultAlignment( columnSpecs, column ) );
	}

	/**
	 * Returns the vertical alignment (a TableLayout code); the default alignment (-1) is
	 * taken from the row's spec.
	 */
	public static int updateVAlign( int vAlign, int row, TableSpec[] rowSpecs ) {
		return (vAlign >= 0) ? vAlign : toTableAlignment( defaultAlignment( rowSpecs, row ) );
	}

	private static int defaultAlignment( TableSpec[] specs, int index ) {
		return (specs != null && index >= 0 && index < specs.length)
			? specs[index].getDefaultAlignment()
			: TableSpec.FULL;
	}

	/**
	 * Converts a spec alignment to a TableLayout alignment.
	 */
	private static int toTableAlignment( int alignment ) {
		switch( alignment ) {
			case TableSpec.LEFT:	return TableLayoutConstants.LEFT;
			case TableSpec.TOP:		return TableLayoutConstants.TOP;
			case TableSpec.RIGHT:	return TableLayoutConstants.RIGHT;
			case TableSpec.BOTTOM:	return TableLayoutConstants.BOTTOM;
			case TableSpec.CENTER:	return TableLayoutConstants.CENTER;
			default:				return TableLayoutConstants.FULL;
		}
	}
}

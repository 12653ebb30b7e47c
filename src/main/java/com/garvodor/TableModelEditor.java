/*
 * Property editor for TableModel values in the form designer. It shows a column/row summary and
 * offers a custom editor only for exact DefaultTableModel or SwingTableModel classes.
 * getJavaInitializationString emits a "new DefaultTableModel(...)" expression with the data and
 * column names. When some column has a non-Object type or is marked not editable, that expression
 * gets an anonymous subclass body overriding getColumnClass and isCellEditable. getDisplayLabel
 * emits a block that tunes the table's column model, and getImports lists the classes that
 * generated code refers to. A plain DefaultTableModel is converted through toSwingTableModel,
 * which reads its column identifiers by reflection.
 */
package com.garvodor;

import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.Component;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model property editor.
 *
 * @see TableModelPropertyEditor
 *
 * @serial exclude
 */
public class TableModelEditor
	extends FormPropertyEditorSupport
{
	/**
	 * Every method here starts from this; anything that is not a TableModel, null included, yields
	 * null.
	 */
	final TableModel getTableModel() {
		Object value = getValue();
		return (value instanceof TableModel) ? (TableModel) value : null;
	}

	@Override
	public String getAsText() {
		TableModel model = getTableModel();
		if( model == null )
			return null;
		// For example, a model with 3 columns and 2 rows reads "3 columns, 2 rows".
		return "" + model.getColumnCount() + " columns, " +
					model.getRowCount() + " rows";
	}

	@Override
	public String getToolTipText() {
		if( getTableModel() == null )
			return NumberStringUtils.TEXT_SECOND;
		return getAsText();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		TableModel model = getTableModel();
		// Exact class comparison, so any other subclass of DefaultTableModel gets the explanatory
		// label. A null model still reaches the real editor.
		if( model != null &&
			model.getClass() != SwingTableModel.class &&
			model.getClass() != DefaultTableModel.class )
		{
			return new JLabel( "<html>Editing of table model class \"" + model.getClass().getName() + "\" " +
					"is not supported.<br><br>" +
					"You can only edit \"" + DefaultTableModel.class.getName() + "\" and<br>" +
					"\"" + SwingTableModel.class.getName() + "\" table models.</html>" );
		}

		return new TableModelPropertyEditor( this );
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		TableModel model = getTableModel();
		if( model == null )
			return "null";

		// Any model that is not a DefaultTableModel produces the literal text "???" rather than an
		// expression.
		if( !(model instanceof DefaultTableModel) )
			return "???";

		SwingTableModel stm = (model instanceof SwingTableModel)
								? (SwingTableModel) model
								: toSwingTableModel( (DefaultTableModel) model );
		int rows = stm.getRowCount();
		int cols = stm.getColumnCount();
		// Degenerate sizes skip the array form: 0×0 gives "new DefaultTableModel()", and 4 rows
		// with no columns gives "new DefaultTableModel(4, 0)".
		if( rows == 0 && cols == 0 )
			return "new DefaultTableModel()";
		if( cols == 0 )
			return "new DefaultTableModel(" + rows + ", 0)";

		// Selects the newer output style: plain true/false instead of Boolean.TRUE/FALSE, Class<?>
		// instead of raw Class, and @Override on the generated methods.
		boolean isVersion5OrLater = FormCodeUtils.isVersion5OrLater( getComponentContext().getResources() );

		// build init string
		StringBuilder s = new StringBuilder();
		// Created only when the first Date cell appears, and then reused for the rest of the
		// table.
		DateFormat dateFormat = null;

		// data
		s.append( "new DefaultTableModel(\n" );
		Vector data = stm.getDataVector();
		s.append( "\tnew Object[][] {\n" );
		for( int r = 0; r < rows; r++ ) {
			// Each row is read as a Vector holding at least cols elements, indexed by column.
			Vector elements = (Vector) data.get( r );

			s.append( "\t\t{" );

			for( int c = 0; c < cols; c++ ) {
				if( c > 0 )
					s.append( ", " );

				Object e = elements.get( c );
				if( e instanceof String ) {
					// escape special characters in string
					s.append( IdentifierUtil.quoteString( (String) e ) );
				} else if( e instanceof Boolean ) {
					boolean b = ((Boolean) e).booleanValue();
					if( isVersion5OrLater )
						s.append( b ? "true" : "false" );
					else
						s.append( b ? "Boolean.TRUE" : "Boolean.FALSE" );
				} else if( e instanceof Number ) {
					s.append( IdentifierUtil.formatNumber( (Number) e, isVersion5OrLater ) );
				} else if( e instanceof Date ) {
					if( dateFormat == null )
						dateFormat = DateFormat.getDateTimeInstance();
					// A Date cell with getTime() 1000 becomes "new Date(1000L)" followed by a
					// comment holding the date as formatted in the default locale.
					s.append( "new Date(" ).append( ((Date) e).getTime() ).append( "L) /* " )
						.append( dateFormat.format( (Date) e ) ).append( " */" );
				} else {
					// Any other type is written with its toString() text; a null cell appends
					// "null".
					s.append( e );
				}
			}
			// Every row, the last included, ends with a comma, which Java array initializers
			// accept.
			s.append( "}," );

			s.append( '\n' );
		}
		s.append( "\t},\n" );

		// column names
		Vector columnNames = stm.getColumnNames();
		s.append( "\tnew String[] {\n" );
		for( int c = 0; c < cols; c++ ) {
			s.append( (c == 0) ? "\t\t" : ", " );
			String columnName = (String) columnNames.get( c );
			// A null column name is written as the null literal instead of a quoted string.
			s.append( (columnName != null) ? IdentifierUtil.quoteString( columnName ) : "null" );
		}
		if( cols > 0 )
			s.append( '\n' );
		s.append( "\t}\n" );
		// Closes the constructor call; an anonymous class body is appended only when a later check
		// finds one is needed.
		s.append( ')' );

		// column types and column editables
		Vector types = stm.getColumnTypes();
		Vector editables = stm.getColumnEditables();
		boolean haveColumnTypes = false;
		boolean haveColumnEditables = false;
		// A column counts as typed when its class is non-null and not Object. It counts as
		// restricted only when its editable flag is explicitly false, because null or true matches
		// the default of editable.
		for( int i = 0; i < cols; i++ ) {
			Class type = (Class) types.get( i );
			if( type != null && type != Object.class )
				haveColumnTypes = true;
			Boolean editable = (Boolean) editables.get( i );
			if( editable != null && !editable.booleanValue() )
				haveColumnEditables = true;
		}

		// Example: with 2 columns, types [String, null] and editables [null, false], this emits
		// columnTypes {String.class, Object.class} and columnEditable {true, false} plus both
		// overrides.
		if( haveColumnTypes || haveColumnEditables ) {
			s.append( " {\n" );

			// add column types
			if( haveColumnTypes ) {
				s.append( "\tClass" );
				if( isVersion5OrLater )
					s.append( "<?>" );
				s.append( "[] columnTypes = new Class" );
				if( isVersion5OrLater )
					s.append( "<?>" );
				s.append( "[] {\n" );
				for( int c = 0; c < cols; c++ ) {
					s.append( (c == 0) ? "\t\t" : ", " );
					Class type = (Class) types.get( c );
					// Types are written by their unqualified name, e.g. "String.class"; a null
					// type falls back to Object.class.
					if( type != null )
						s.append( StringUtil.unqualifiedClassName( type ) ).append( ".class" );
					else
						s.append( "Object.class" );
				}
				if( cols > 0 )
					s.append( '\n' );
				s.append( "\t};\n" );
			}

			// add column editables
			if( haveColumnEditables ) {
				s.append( "\tboolean[] columnEditable = new boolean[] {\n" );
				for( int c = 0; c < cols; c++ ) {
					s.append( (c == 0) ? "\t\t" : ", " );
					Boolean editable = (Boolean) editables.get( c );
					s.append( (editable != null) ? editable.toString() : "true" );
				}
				if( cols > 0 )
					s.append( '\n' );
				s.append( "\t};\n" );
			}

			// The form root's auxiliary property wins; the code generator settings only supply the
			// default when that property is absent.
			boolean membersThis = getComponentContext().getFormModel().getRoot()
				.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.memberVariableThis",
					JavaCodeGeneratorSettings.get( getComponentContext().getResources() ).isMemberVariableThis() );

			// add getColumnClass() method
			if( haveColumnTypes ) {
				if( isVersion5OrLater )
					s.append( "\t@Override\n\tpublic Class<?> getColumnClass(int columnIndex) {\n" );
				else
					s.append( "\tpublic Class getColumnClass(int columnIndex) {\n" );
				s.append( "\t\treturn " );
				// When enabled, the generated getter bodies reach the arrays as this.columnTypes
				// and this.columnEditable.
				if( membersThis )
					s.append( "this." );
				s.append( "columnTypes[columnIndex];\n" );
				s.append( "\t}\n" );
			}

			// add isCellEditable() method
			if( haveColumnEditables ) {
				if( isVersion5OrLater )
					s.append( "\t@Override\n" );
				s.append( "\tpublic boolean isCellEditable(int rowIndex, int columnIndex) {\n" );
				s.append( "\t\treturn " );
				if( membersThis )
					s.append( "this." );
				s.append( "columnEditable[columnIndex];\n" );
				s.append( "\t}\n" );
			}

			s.append( '}' );
		}

		return s.toString();
	}

	@Override
	public String getDisplayLabel( String formPropertiesAccessor ) {
		TableModel model = getTableModel();
		// Only a SwingTableModel carries per-column info, so every other model, and a model whose
		// columns all lack info, produces no display code.
		if( model == null || !(model instanceof SwingTableModel) )
			return null;

		SwingTableModel sm = (SwingTableModel) model;
		int cols = sm.getColumnCount();
		boolean haveValues = false;
		for( int i = 0; i < cols; i++ ) {
			if( sm.getColumnInfo( i ) != null ) {
				haveValues = true;
				break;
			}
		}
		if( !haveValues )
			return null;

		// create display code
		StringBuilder s = new StringBuilder();

		s.append( "{\n" );
		// The accessor text is placed directly before getColumnModel(), so it must end with a dot
		// or be empty; for example, "table1." gives "table1.getColumnModel()".
		s.append( '\t' ).append( "TableColumnModel cm = " ).append( formPropertiesAccessor ).append( "getColumnModel();\n" );
		for( int i = 0; i < cols; i++ ) {
			SwingTableColumn stc = sm.getColumnInfo( i );
			if( stc == null )
				continue;
			// Only non-default settings are emitted: resizable false and widths other than 0.
			if( !stc.getResizable() )
				s.append( "\tcm.getColumn(" ).append( i ).append( ").setResizable(false);\n" );
			if( stc.getMinWidth() != 0 )
				s.append( "\tcm.getColumn(" ).append( i ).append( ").setMinWidth(" ).append( stc.getMinWidth() ).append( ");\n" );
			if( stc.getMaxWidth() != 0 )
				s.append( "\tcm.getColumn(" ).append( i ).append( ").setMaxWidth(" ).append( stc.getMaxWidth() ).append( ");\n" );
			if( stc.getPreferredWidth() != 0 )
				s.append( "\tcm.getColumn(" ).append( i ).append( ").setPreferredWidth(" ).append( stc.getPreferredWidth() ).append( ");\n" );

			Object[] values = stc.getValues();
			Class columnClass = sm.getColumnClass( i );
			// A combo-box cell editor is generated only for Object or String columns that have at
			// least one value.
			if( values != null && values.length > 0 &&
				(columnClass == Object.class || columnClass == String.class) )
			{
				s.append( "\tcm.getColumn(" ).append( i ).append( ")" ).append( ".setCellEditor(new DefaultCellEditor(\n" );
				s.append( "\t\tnew JComboBox(new DefaultComboBoxModel(new String[] {\n" );
				for( int j = 0; j < values.length; j++ ) {
					s.append( "\t\t\t" );
					Object v = values[j];
					if( v == null )
						s.append( "null" );
					else if( v instanceof String )
						s.append( IdentifierUtil.quoteString( (String) v ) );
					else if( v instanceof Number )
						s.append( IdentifierUtil.formatNumber( (Number) v ) );
					else
						s.append( "???" );
					// Commas separate values; the last value gets none.
					if( j < values.length - 1 )
						s.append( ',' );
					s.append( '\n' );
				}
				s.append( "\t\t}))));\n" );
			}
		}
		s.append( "}\n" );

		return s.toString();
	}

	@Override
	public String[] getImports() {
		TableModel model = getTableModel();
		if( model == null )
			return null;

		// Import sets grow with what the display code needs: combo-editor classes when any column
		// has values, TableColumnModel when any column info exists, and DefaultTableModel
		// otherwise.
		String[] classes = null;
		if( model instanceof SwingTableModel ) {
			// check whether have column infos or values
			boolean haveColumnInfos = false;
			boolean haveColumnValues = false;
			SwingTableModel sm = (SwingTableModel) model;
			int cols = sm.getColumnCount();
			for( int i = 0; i < cols; i++ ) {
				SwingTableColumn stc = sm.getColumnInfo( i );
				if( stc != null ) {
					haveColumnInfos = true;
					// A non-null values array counts here even when it is empty.
					if( stc.getValues() != null )
						haveColumnValues = true;
				}
			}

			if( haveColumnValues ) {
				classes = new String[] {
					DefaultTableModel.class.getName(),
					TableColumnModel.class.getName(),
					DefaultCellEditor.class.getName(),
					JComboBox.class.getName(),
					DefaultComboBoxModel.class.getName() };
			} else if( haveColumnInfos ) {
				classes = new String[] {
					DefaultTableModel.class.getName(),
					TableColumnModel.class.getName() };
			}
		}

		if( classes == null ) {
			classes = new String[] {
				DefaultTableModel.class.getName() };
		}

		// add optional imports
		int cols = model.getColumnCount();
		// Date is added at most once, when any column class is Date or any cell holds a Date.
		for( int i = 0; i < cols; i++ ) {
			// A column counts as Date-typed by its declared class or by any cell holding a Date;
			// the row scan stops at the first such cell.
			boolean isDate = (model.getColumnClass( i ) == Date.class);
			for( int r = 0; r < model.getRowCount() && !isDate; r++ )
				isDate = (model.getValueAt( r, i ) instanceof Date);
			if( isDate ) {
				classes = StringUtil.appendElement( classes, Date.class.getName() );
				break;
			}
		}

		return classes;
	}

	/**
	 * Wraps the model's data vector with its column identifiers in a SwingTableModel.
	 * getDeclaredField looks only at fields declared by the runtime class itself, so a subclass of
	 * DefaultTableModel ends up in the catch branch.
	 */
	static SwingTableModel toSwingTableModel( DefaultTableModel tm ) {
		Vector data = tm.getDataVector();
		Vector columnIdentifiers;
		try {
			Field field = tm.getClass().getDeclaredField( "columnIdentifiers" );
			field.setAccessible( true );
			columnIdentifiers = (Vector) field.get( tm );
		} catch( Exception ex ) {
			columnIdentifiers = new Vector();
			// Fallback names: a vector of getColumnCount() nulls, which the init string writes as
			// null column names.
			columnIdentifiers.setSize( tm.getColumnCount() );
		}
		return new SwingTableModel( data, columnIdentifiers );
	}
}

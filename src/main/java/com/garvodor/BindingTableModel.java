package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;

/**
 * Table model of the bindings panel: a row for each binding group, followed by rows for its
 * bindings. Columns are source, target and options.
 */
class BindingTableModel
	extends AbstractTableModel
{
	private static final TextStyle GROUP_STYLE = new TextStyle( 2, 0f, null, null, null );

	private final FormModel model;
	private final ArrayList<FormObject> rows = new ArrayList<>();

	BindingTableModel( FormModel model ) {
		this.model = model;
		collectRows();
	}

	private void collectRows() {
		rows.clear();
		FormRoot root = (model != null) ? model.getRoot() : null;
		if( root == null )
			return;

		for( int i = 0; i < root.getBindingGroupCount(); i++ ) {
			FormBindingGroup group = root.getBindingGroup( i );
			rows.add( group );
			for( int j = 0; j < group.getBindingCount(); j++ )
				rows.add( group.getBinding( j ) );
		}
	}

	/**
	 * Reads the binding groups and bindings of the form again.
	 */
	void reload() {
		collectRows();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName( int column ) {
		// "Source", "Target", "Options"
		return BindingStrings.lookup( 2 + column );
	}

	@Override
	public Object getValueAt( int row, int column ) {
		FormObject object = rows.get( row );
		if( object instanceof FormBindingGroup ) {
			return (column == 0)
				? new TextBuilder().append( ((FormBindingGroup) object).getName(), GROUP_STYLE )
				: null;
		}

		FormBinding binding = (FormBinding) object;
		switch( column ) {
			case 0:		return BindingUtils.sourceDescription( binding );
			case 1:		return BindingUtils.targetDescription( binding );
			default:	return updateStrategyText( binding );
		}
	}

	private static String updateStrategyText( FormBinding binding ) {
		Object strategy = binding.getProperty( "updateStrategy", UpdateStrategy.READ_WRITE );
		int offset = (strategy == UpdateStrategy.READ) ? 6
			: (strategy == UpdateStrategy.READ_ONCE) ? 7 : 5;
		return BindingStrings.lookup( BindingStrings.BINDING_ACTION_BASE + offset );
	}

	FormObject getObjectAt( int row ) {
		return rows.get( row );
	}

	/** The binding group in the row, or null if the row holds a binding. */
	FormBindingGroup getBindingGroup( int row ) {
		FormObject object = rows.get( row );
		return (object instanceof FormBindingGroup) ? (FormBindingGroup) object : null;
	}

	/** The binding in the row, or null if the row holds a binding group. */
	FormBinding getBinding( int row ) {
		FormObject object = rows.get( row );
		return (object instanceof FormBinding) ? (FormBinding) object : null;
	}

	int indexOf( FormObject object ) {
		return rows.indexOf( object );
	}

	FormObject[] toObjects( int[] rowIndices ) {
		FormObject[] objects = new FormObject[rowIndices.length];
		for( int i = 0; i < rowIndices.length; i++ )
			objects[i] = rows.get( rowIndices[i] );
		return objects;
	}
}

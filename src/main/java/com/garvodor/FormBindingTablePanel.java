/*
 * Edits the list of FormBinding values for one column. It adds add, edit, remove and move
 * operations and a Bind... button that opens a multi-select dialog. The setters store the
 * designer, matcher, property name, classes and key, which the binding dialogs (given this panel)
 * and updateRenderedCell read back. Accepted dialog changes, removals and moves set modified.
 * setBindings and setValues load new values and clear it, and callers use isModified to tell
 * whether the user changed anything.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Form Binding table panel.
 */
class FormBindingTablePanel
	extends ValueTablePanel<FormBinding>
{
	/**
	 * Needed by updateRenderedCell for the bean icon whenever componentClass is set.
	 */
	FormDesignerPanel designer;
	UniqueNameGenerator formModel;
	private TextBuilder propertyName;
	private Class<?> componentClass;
	Class<?> elementClass;
	String bindingKey;

	private final MnemonicButton bindButton;
	/**
	 * True once the user changes the list after the last setBindings.
	 */
	private boolean modified;

	//---- constructor --------------------------------------------------------

	FormBindingTablePanel() {
		((BaseTable) list).setDefaultRenderer(Object.class, new ColumnBindingCellRenderer(this, true));
		((BaseTable) list).setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());

		// columns
		TableColumnModel columnModel = ((BaseTable) list).getColumnModel();

		// property type column
		TableColumn col = columnModel.getColumn(4);
		// Index 4 is read before column 0 is removed, so it names the fifth model column.
		col.setMinWidth(ScaleUtils.scale(20));
		col.setMaxWidth(ScaleUtils.scale(150));
		col.setPreferredWidth(ScaleUtils.scale(50));
		// hide first column
		columnModel.removeColumn(columnModel.getColumn(0));

		// Bind... button
		bindButton = new MnemonicButton();
		bindButton.setTextWithMnemonic(BindingStrings.lookup(BindingStrings.COLUMN_ACTION_BASE) );
		bindButton.addActionListener(e -> chooseBindings());
		addComponent(bindButton);

		// Runs after bindButton exists so its enabled state is set together with the inherited
		// buttons.
		updateButtonStates();
	}

	@Override
	protected ValueTableModel<FormBinding> createModel() {
		return new FormBindingTableModel();
	}

	void setDesigner( FormDesignerPanel designer ) {
		this.designer = designer;
	}

	void setMessageKeyMatcher( UniqueNameGenerator formModel ) {
		this.formModel = formModel;
	}

	void setPropertyName(TextBuilder propertyName) {
		this.propertyName = propertyName;
	}

	void setComponentClass(Class<?> componentClass) {
		this.componentClass = componentClass;
	}

	void setElementClass(Class<?> elementClass) {
		this.elementClass = elementClass;
	}

	void setBindingKey(String bindingKey) {
		this.bindingKey = bindingKey;
	}

	public boolean isModified() {
		return modified;
	}

	public void setBindings( FormBinding[] bindings ) {
		super.setValues(bindings);
		modified = false;
	}

	/**
	 * Opens the multi-select dialog and, on a zero result, selects in this table every binding
	 * checked in the dialog. Any non-zero result changes nothing.
	 */
	private void chooseBindings() {
		// allow user to select and configure bindings for this column
		AddColumnBindingsDialog dialog = new AddColumnBindingsDialog( this, this );
		int result = dialog.showAndGetResult();
		if( result != 0 )
			return;

		// determine selected bindings
		IntList indexes = new IntList( dialog.tableModel.selected.length );
		// Maps each checked dialog row to the same binding's index in this panel's model.
		for( int i=0; i < dialog.tableModel.selected.length; i++ ) {
			if( dialog.tableModel.selected[i] )
				indexes.add( model.indexOf( (FormBinding) dialog.tableModel.getValue( i ) ) );
		}

		// select added bindings
		if( indexes.size() > 0 ) {
			// Marked modified only when at least one binding was checked.
			modified = true;
			setSelectedIndices( indexes.toArray() );
		}
	}

	@Override
	protected void addItem() {
		// The new binding is filled in by the dialog and kept only when the dialog returns 0.
		FormBinding binding = new FormBinding();
		ColumnBindingDialog dialog = new ColumnBindingDialog( this, this, binding );
		dialog.setTitle( BindingStrings.lookup(BindingStrings.COLUMN_ACTION_ADD_BINDING));
		int result = dialog.showAndGetResult();
		if( result != 0 )
			return;

		// A cancelled dialog leaves the table and modified unchanged.
		model.setValues( StringUtil.appendElement( getValues(), binding ) );
		int index = model.indexOf( binding );
		modified = true;
		setSelectedIndices( new int[] { index } );
	}

	@Override
	protected void editItem() {
		int row = ((BaseTable) list).getSelectedRow();
		if( row < 0 )
			return;

		FormBinding binding = model.getValue( row );
		ColumnBindingDialog dialog = new ColumnBindingDialog( this, this, binding );
		dialog.setTitle( BindingStrings.lookup(BindingStrings.COLUMN_ACTION_EDIT_BINDING));
		int result = dialog.showAndGetResult();
		if( result != 0 )
			return;

		// The dialog edits the binding in place, so the row is repainted and marked modified only
		// when the dialog reports a change.
		if( dialog.modified ) {
			modified = true;
			((AbstractTableModel) model).fireTableRowsUpdated( row, row );
		}
	}

	@Override
	protected void removeItems() {
		// Marked modified after delegating the removal.
		super.removeItems();
		modified = true;
	}

	@Override
	protected void moveUp() {
		super.moveUp();
		modified = true;
	}

	@Override
	protected void moveDown() {
		super.moveDown();
		modified = true;
	}

	@Override
	protected void updateButtonStates() {
		super.updateButtonStates();

		// Guards calls that arrive before the constructor has assigned bindButton.
		if( bindButton == null )
			return;

		// Bind follows the same condition as the add operation.
		boolean enable = isEnabled() && canAdd();
		bindButton.setEnabled( enable );
	}

	/**
	 * Builds the label text "name (Component<Element>)", with the parenthesised part in small
	 * style and unqualified class names. The tooltip uses full names; for example, property
	 * "items" with List and String gives the tooltip "items (java.util.List<java.lang.String>)".
	 * With neither class set, both show only the name.
	 */
	void updateRenderedCell(MnemonicLabel label) {
		// build formatted text
		TextBuilder text = new TextBuilder().append( propertyName );
		StringBuilder tooltipText = new StringBuilder( 100 );
		tooltipText.append( propertyName );
		if( componentClass != null || elementClass != null ) {
			text.appendStyled( TextStyle.SMALL ).appendText( " (" );
			tooltipText.append( " (" );

			if( componentClass != null ) {
				text.appendText( StringUtil.unqualifiedClassName( componentClass ) );
				tooltipText.append( componentClass.getName() );
			}

			if( elementClass != null ) {
				text.appendChar( '<' )
					.appendText( StringUtil.unqualifiedClassName( elementClass ) )
					.appendChar( '>' );
				tooltipText.append( '<' ).append( elementClass.getName() ).append( '>' );
			}

			text.appendChar( ')' ).finish();
			tooltipText.append( ')' );
		}

		label.setRichText( text );
		label.setToolTipText( tooltipText.toString() );
		// Requires designer to be set whenever componentClass is not null.
		label.setIcon( (componentClass != null) ? designer.getToolkitSupport().getBeanIcon( componentClass.getName() ) : null );
	}


    @Override
    public void setValues(Object[] t) {
        setBindings((FormBinding[]) t);
    }
}

/*
 * Presents the binding groups and bindings of the designer's form model as rows of a JTable,
 * rebuilt by updateModel. A single TableEventHandler is registered as the table's mouse and
 * selection listener and as the designer's values listener, and receives designer property events
 * through a WeakPropertyListener. When the sync action is selected, selectInDesigner pushes table
 * rows to the designer selection and selectRows pulls the designer selection into the table. Each
 * of these mutes its own echo: one detaches the selection0 listener, the other sets
 * ignoreSelection. dispose removes the designer listeners added in the constructor.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

/**
 * Panel that lists the bindings of a form in a table.
 *
 */
public class FormBindingsPanel 
	extends JPanel
	implements DialogFrameContent
{
	private static final String BINDING_SYNCED_KEY = "binding.synced";

	// action map keys
	private static final String ADD_ACTION_KEY = "jfd-add";
	private static final String REMOVE_ACTION_KEY = "jfd-remove";
	private static final String MOVE_UP_ACTION_KEY = "jfd-moveUp";
	private static final String MOVE_DOWN_ACTION_KEY = "jfd-moveDown";

	/**
	 * Set to null by dispose, so methods that dereference it, such as updateModel, must not run
	 * after dispose.
	 */
	FormDesignerPanel designer;
	private final TableEventHandler mouseHandler;
	/**
	 * The same listener object is kept so dispose can remove it from each of the three properties
	 * it was added for.
	 */
	private final PropertyChangeListener modelListener;

	final JTable table;
	/**
	 * Replaced on every updateModel call, so callers must read this field rather than keep a
	 * reference.
	 */
	BindingTableModel tableModel;

	final BindingGroupAction addGroupAction = new BindingGroupAction( this );
	final NewBindingAction addAction;
	final DeleteBindingsAction removeAction;
	final DeleteRowAction propertiesAction;
	final MoveBindingAction moveUpAction = new MoveBindingAction( this, true );
	final MoveBindingAction moveDownAction = new MoveBindingAction( this, false );
	final SyncBindingsAction syncAction = new SyncBindingsAction( this );

	public FormBindingsPanel( FormDesignerPanel formDesigner ) {
		super( new BorderLayout() );
		this.designer = formDesigner;

		// The actions initialized in field declarations are constructed before designer is
		// assigned; these four are constructed after it.
		mouseHandler = new TableEventHandler( this );
		addAction = new NewBindingAction( this );
		removeAction = new DeleteBindingsAction( this );
		propertiesAction = new DeleteRowAction( this );

		// create binding table
		table = new JTable();
		BaseTable.configure( table );
		// The base row height must be set before updateModel, because updateRowHeights adds the
		// group padding on top of table.getRowHeight().
		table.setRowHeight( BaseTable.rowHeight( table ) );
		table.setDefaultRenderer( Object.class, new BindingCellRenderer( this ) );
		table.addMouseListener( mouseHandler );
		table.getSelectionModel().addListSelectionListener( mouseHandler );

		// create table model
		updateModel();

		// customize header
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setDefaultRenderer( new HeaderCellRenderer() );
		tableHeader.setReorderingAllowed( false );

		// register actions
		ActionMap actionMap = table.getActionMap();
		actionMap.put( ADD_ACTION_KEY, addAction );
		actionMap.put( REMOVE_ACTION_KEY, removeAction );
		actionMap.put( MOVE_UP_ACTION_KEY, moveUpAction );
		actionMap.put( MOVE_DOWN_ACTION_KEY, moveDownAction );
		InputMap inputMap =  table.getInputMap();
		// These go into the table's default input map, which applies only while the table has
		// focus: Insert adds, Delete removes, and Ctrl+Up or Ctrl+Down moves rows.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK ), MOVE_UP_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK ), MOVE_DOWN_ACTION_KEY );

		// create scroll pane with table
		JScrollPane scrollPane = createScrollPane( table );
		PaintingViewport.setPlaceholderText( scrollPane, BindingStrings.lookup( 5 ) );
		// Mouse events on the scroll pane itself reach the same handler as those on the table.
		scrollPane.addMouseListener( mouseHandler );
		add( scrollPane, BorderLayout.CENTER );

		// listen to form designer
		designer.addValuesListener( mouseHandler );
		modelListener = new WeakPropertyListener( mouseHandler );
		designer.addPropertyChangeListener( "uiToolkit", modelListener );
		designer.addPropertyChangeListener( "model", modelListener );
		designer.addPropertyChangeListener( "selection0", modelListener );

		// Runs last so the states reflect the model installed by updateModel above.
		updateActionStates();
	}

	/**
	 * Creates the scroll pane that contains the {@link #table}.
	 *
	 * @param tableComponent the component to put into the scroll pane.
	 * @return the scroll pane that contains the component.
	 */
	protected JScrollPane createScrollPane( final JComponent tableComponent ) {
		return FormGlobals.getContext().getViewHost().findScrollPane( tableComponent );
	}

	@Override
	public void updateUI() {
		// The JPanel constructor calls updateUI before this class's fields are assigned, so table
		// can still be null here; later look-and-feel changes reapply the table configuration and
		// row height.
		super.updateUI();

		// table not yet initialized?
		if( table == null )
			return;

		BaseTable.configure( table );
		table.setRowHeight( BaseTable.rowHeight( table ) );
	}

	@Override
	public void addNotify() {
		// update table row height
		table.setRowHeight( BaseTable.rowHeight( table ) );
		super.addNotify();
	}

	public void dispose() {
		// Removes exactly the listeners the constructor added; call it once, as the last use of
		// the panel.
		designer.removeValuesListener( mouseHandler );
		designer.removePropertyChangeListener( "uiToolkit", modelListener );
		designer.removePropertyChangeListener( "model", modelListener );
		designer.removePropertyChangeListener( "selection0", modelListener );
		designer = null;
	}

	@Override
	public void configureFrame( DialogFrame v ) {
		v.setTitle( BindingStrings.lookup( 0 ) );
		v.setIcon( IconLoader.getIcon( BindingStrings.lookup( 1 ) ) );
	}

	@Override
	public ActionGroup getToolBarActions() {
		return new ActionGroup( new Action[] {
			addAction, addGroupAction, removeAction,	null,
			propertiesAction,	null,	moveUpAction, moveDownAction, null,
			syncAction
		} );
	}

	public Action getAddAction() {
		return addAction;
	}

	public BindingGroupAction getEditAction() {
		return addGroupAction;
	}

	public Action getRemoveAction() {
		return removeAction;
	}

	public Action getBindAction() {
		return propertiesAction;
	}

	public MoveBindingAction getMoveUpAction() {
		return moveUpAction;
	}

	public MoveBindingAction getMoveDownAction() {
		return moveDownAction;
	}

	public Action getSyncAction() {
		return syncAction;
	}

	final void updateModel() {
		// A new model is built on every call, and setting it on the table drops the current row
		// selection; row heights are then recomputed for the new rows.
		tableModel = new BindingTableModel( designer.getModel() );
		table.setModel( tableModel );
		updateRowHeights();
	}

	final void editRow( int row ) {
		// Any row that is not a FormBindingGroup is cast to FormBinding, so the model must contain
		// only these two kinds.
		FormObject object = tableModel.getObjectAt( row );
		if( object instanceof FormBindingGroup ) {
			FormBindingGroup bindingGroup = (FormBindingGroup) object;
			BindingUtils.editBindingGroup( this, designer, bindingGroup );
		} else {
			FormBinding binding = (FormBinding) object;
			BindingUtils.editBinding( this, designer, binding );
		}
	}

	final void updateRowHeights() {
		// update height of table rows; binding group rows get extra space
		int defaultRowHeight = table.getRowHeight();
		int rowCount = tableModel.getRowCount();
		for( int row = 0; row < rowCount; row++ ) {
			int rowHeight = defaultRowHeight;
			// Example: with a base height of 20, group rows become 25 and binding rows stay 20; a
			// row's height is only set when it differs.
			if( tableModel.getBindingGroup( row ) != null )
				rowHeight += 5;

			if( table.getRowHeight( row ) != rowHeight )
				table.setRowHeight( row, rowHeight );
		}
	}

	final void updateActionStates() {
		// The table and every action are disabled when the designer has no model service. The move
		// actions also need more than one row and a non-null getNeighbor(), so with a single row
		// both stay disabled.
		boolean available = ModelAccessor.getModelService( designer ) != null;
		table.setEnabled( available );
		addGroupAction.setEnabled( available );
		addAction.setEnabled( available );
		syncAction.setEnabled( available );

		int selectedRowCount = table.getSelectedRowCount();
		removeAction.setEnabled( available && selectedRowCount > 0 );
		propertiesAction.setEnabled( available && selectedRowCount > 0 );

		int rowCount = table.getRowCount();
		moveUpAction.setEnabled( available && rowCount > 1 && moveUpAction.getNeighbor() != null );
		moveDownAction.setEnabled( available && rowCount > 1 && moveDownAction.getNeighbor() != null );
	}

	final void selectInDesigner() {
		// Does nothing unless sync is on and at least one row is selected, so an empty table
		// selection never clears the designer's selection.
		if( !syncAction.isSelected() )
			return;

		// get selected rows
		int[] rows = table.getSelectedRows();
		if( rows.length == 0 )
			return;

		// select binding groups and components corresponding to selected rows
		ArrayList<FormSelectable> selectables = new ArrayList<FormSelectable>( rows.length );
		HashSet<String> bindingTargets = new HashSet<String>();
		FormModel model = designer.getModel();
		for( int row : rows ) {
			FormObject object = tableModel.getObjectAt( row );
			if( object instanceof FormBindingGroup ) {
				// binding group selected
				selectables.add( (FormBindingGroup) object );
			} else {
				// binding selected --> select corresponding form component
				FormBinding binding = (FormBinding) object;
				String target = binding.getTarget();
				// The set adds each target component only once, so two selected bindings with the
				// same target yield one selectable; targets with no matching component are
				// skipped.
				if( bindingTargets.add( target ) ) {
					FormComponent comp = model.getFormComponent( target );
					if( comp != null )
						selectables.add( comp );
				}
			}
		}
		// If no group is selected and no target names an existing component, the designer's
		// selection is left unchanged.
		if( selectables.isEmpty() )
			return;

		// select in form designer
		designer.removePropertyChangeListener( "selection0", modelListener );
		designer.setSelection( selectables.toArray( new FormSelectable[selectables.size()] ) );
		designer.addPropertyChangeListener( "selection0", modelListener );
	}

	final void selectRows( FormSelectable[] selection ) {
		if( !syncAction.isSelected() )
			return;
		// Returns without change when sync is off or the designer selection is empty, keeping the
		// current table selection.
		if( selection.length == 0 )
			return;

		// get rows for binding targets corresponding to selection
		HashSet<Integer> rows = new HashSet<Integer>();
		int rowCount = tableModel.getRowCount();
		for( FormSelectable selectable : selection ) {
			if( selectable instanceof FormBindingGroup ) {
				FormBindingGroup bindingGroup = (FormBindingGroup) selectable;
				// A component matches every binding row whose target equals its name, so one
				// component can select several rows; the set keeps the rows unique.
				int row = tableModel.indexOf( bindingGroup );
				if( row >= 0 )
					rows.add( row );
			} else if( selectable instanceof FormComponent ) {
				FormComponent comp = (FormComponent) selectable;
				String target = comp.getName();
				if( target != null ) {
					for( int row = 0; row < rowCount; row++ ) {
						FormBinding oldBinding = tableModel.getBinding( row );
						if( oldBinding != null && target.equals( oldBinding.getTarget() ) )
							rows.add( row );
					}
				}
			}
		}

		if( rows.isEmpty() )
			return;

		// select in table
		mouseHandler.ignoreSelection = true;
		try {
			ListSelectionModel selectionModel = table.getSelectionModel();
			selectionModel.setValueIsAdjusting( true );
			selectionModel.clearSelection();
			for( int row : rows )
				table.addRowSelectionInterval( row, row );
			selectionModel.setValueIsAdjusting( false );
		} finally {
			mouseHandler.ignoreSelection = false;
		}
		// Refreshed so the remove and move actions match the new selection.
		updateActionStates();
	}

	final FormObject[] getSelectedObjects() {
		return tableModel.toObjects( table.getSelectedRows() );
	}

	final void setSelectedObjects( FormObject[] selection ) {
		// convert selection objects to rows
		IntList selectedRows = new IntList( selection.length );
		for( FormObject object : selection ) {
			int row = tableModel.indexOf( object );
			if( row >= 0 )
				selectedRows.add( row );
		}

		mouseHandler.ignoreSelection = true;
		try {
			ValueTablePanel.selectRows( table, selectedRows.toArray() );
		} finally {
			mouseHandler.ignoreSelection = false;
		}
	}

	final FormBindingGroup getSelectedBindingGroup() {
		// getSelectedRow gives the first selected row. The result is that row's group, or the
		// group of the binding in that row, or null when nothing is selected.
		int row = table.getSelectedRow();
		if( row < 0 )
			return null;

		FormObject object = tableModel.getObjectAt( row );
		if( object instanceof FormBindingGroup ) {
			// binding group selected
			return (FormBindingGroup) object;
		} else if( object instanceof FormBinding ) {
			// binding selected --> get binding group
			FormBinding binding = (FormBinding) object;
			return binding.getBindingGroup();
		}

		return null;
	}

	@Override
	public void requestFocus() {
		// Focus goes to the table so the key bindings registered on its focused input map are
		// active.
		table.requestFocus();
	}
}

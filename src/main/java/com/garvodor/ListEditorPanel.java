/*
 * Hosts a subclass-supplied list component in a scroll pane above a row of Add, Edit, Remove and
 * Move Up/Down buttons. Insert, Delete, Ctrl+Up and Ctrl+Down on the list are bound to the same
 * five actions. Subclasses supply model access and the item operations through the abstract
 * methods, and the panel turns the current selection into enabled states through the can* methods
 * and updateButtonStates. Moving treats the selection as a block: findFirstGap and findLastGap
 * skip items already packed against the top or bottom, and only the rest shift by one.
 * updateLayout reassigns button cells when visibility or extra components change.
 */
package com.garvodor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.swing.MigLayout;

public abstract class ListEditorPanel<L extends JComponent,V>
	extends JPanel
{
	private static final String ADD_KEY = "add";
	private static final String REMOVE_KEY = "remove";
	private static final String MOVE_UP_KEY = "moveUp";
	private static final String MOVE_DOWN_KEY = "moveDown";

	protected L list;
	/**
	 * Created on the first addComponent; these entries go before the add, edit and remove buttons
	 * in the row.
	 */
	private List<JComponent> extraComponents;
	/**
	 * Grid column of the first of add, edit and remove; -1 until updateLayout first reads it from
	 * addButton's constraints.
	 */
	private int buttonCellX = -1;
	private final Action addAction;
	final Action editAction;
	private final Action removeAction;
	private final Action moveUpAction;
	private final Action moveDownAction;

	public ListEditorPanel() {
		// Must run first, because it creates scrollPane and the buttons used below. createList is
		// then called from this constructor, before any subclass field initializers have run, so
		// an implementation cannot rely on its own fields.
		initComponents();

		list = createList();
		scrollPane.setViewportView( list );

		addAction = new DismissAction( this );
		editAction = new EditItemAction( this );
		removeAction = new RemoveItemAction( this );
		moveUpAction = new VisibleAction( this );
		moveDownAction = new GuardedAction( this );

		KeyStroke moveUpKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK );
		KeyStroke moveDownKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK );

		// getInputMap() returns the WHEN_FOCUSED map, so these keys act only while the list has
		// the focus.
		InputMap im = list.getInputMap();
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_KEY );
		im.put( moveUpKeyStroke, MOVE_UP_KEY );
		im.put( moveDownKeyStroke, MOVE_DOWN_KEY );

		ActionMap am = list.getActionMap();
		am.put( ADD_KEY, addAction );
		am.put( REMOVE_KEY, removeAction );
		am.put( MOVE_UP_KEY, moveUpAction );
		am.put( MOVE_DOWN_KEY, moveDownAction );

		// Appends the Ctrl+Up and Ctrl+Down key text in parentheses to the tooltips set in
		// initComponents.
		moveUpButton.setToolTipText( moveUpButton.getToolTipText() + " (" + LookAndFeelUtils.getKeyStrokeText( moveUpKeyStroke ) + ')' );
		moveDownButton.setToolTipText( moveDownButton.getToolTipText() + " (" + LookAndFeelUtils.getKeyStrokeText( moveDownKeyStroke ) + ')' );

		list.addMouseListener( new ListEditorMouseHandler( this ) );
		// The buttons get the actions as listeners rather than through setAction, so a button's
		// enabled state is not tied to its action's, and updateButtonStates sets both.
		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );
		moveUpButton.addActionListener( moveUpAction );
		moveDownButton.addActionListener( moveDownAction );

		// Computes the initial states. Apart from this call, only setEnabled calls
		// updateButtonStates in this class, so subclasses must call it after selection or item
		// changes for the buttons to follow.
		updateButtonStates();
	}

	@Override
	public boolean isEnabled() {
		return LookAndFeelUtils.isSynthComponentStateCall( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		// The list follows the panel's state, and updateButtonStates re-reads isEnabled so that
		// every action and button turns off along with the panel.
		list.setEnabled( enabled );
		updateButtonStates();
	}

	public L getList() {
		return list;
	}

	protected abstract L createList();

	//---- abstract methods needed by subclasses ------------------------------

	public abstract int getItemCount();

	public abstract V[] getValues();

	public abstract void setValues( V[] values );

	public abstract boolean isSelectionEmpty();

	public abstract boolean isSelectedIndex( int index );

	public abstract int[] getSelectedIndices();

	public abstract void setSelectedIndices( int[] indices );


	//---- action helper methods ----------------------------------------------

	protected boolean canAdd() {
		return true;
	}

	protected boolean canEdit() {
		// Edit needs exactly one selected item; zero or several items disable it.
		return getSelectedIndices().length == 1;
	}

	protected boolean canRemove() {
		// Removing needs at least one selected item.
		return !isSelectionEmpty();
	}

	protected boolean canMoveUp() {
		// False for lists with fewer than two items, and when the selection is already a block
		// starting at index 0, e.g. {0,1}, where findFirstGap returns -1.
		return getItemCount() > 1 && findFirstGap( getSelectedIndices(), 0 ) >= 0;
	}

	protected boolean canMoveDown() {
		final int size = getItemCount();
		// Mirror of canMoveUp: with 5 items, the selection {3,4} already ends at the last index,
		// so findLastGap returns -1.
		return size > 1 && findLastGap( getSelectedIndices(), size ) >= 0;
	}

	protected abstract void addItem();

	protected abstract void editItem();

	protected abstract void removeItems();

	/**
	 * Move item at index {@code fromIndex} to index {@code toIndex}.
	 */
	protected abstract void moveItem( int fromIndex, int toIndex );

	/**
	 * Worked example: the selection {0,1,3,5} gives gap 2, since indices[2]=3 is not 2. Items 3
	 * and 5 move to 2 and 4, items 0 and 1 stay, and the new selection is {0,1,2,4}.
	 */
	protected void moveUp() {
		final int[] selectedIndices = getSelectedIndices();
		final int gapIndex = findFirstGap( selectedIndices, 0 );
		if( gapIndex < 0 )
			return;

		// Runs in ascending order: each one-step move touches only positions i-1 and i, so every
		// later selected item is still at its recorded index when its turn comes.
		for( int i = gapIndex; i < selectedIndices.length; i++ )
			moveItem( selectedIndices[i], selectedIndices[i] - 1 );

		for( int i = gapIndex; i < selectedIndices.length; i++ )
			selectedIndices[i]--;

		setSelectedIndices( selectedIndices );
	}

	/**
	 * With 6 items and the selection {1,4,5}, items 4 and 5 already end the list, so the gap is
	 * position 0. Only item 1 moves, to index 2, and the selection becomes {2,4,5}.
	 */
	protected void moveDown() {
		final int[] selectedIndices = getSelectedIndices();
		final int gapIndex = findLastGap( selectedIndices, getItemCount() );
		if( gapIndex < 0 )
			return;

		// Runs in descending order for the same reason as in moveUp: lower selected items keep
		// their indices until they are moved.
		for( int i = gapIndex; i >= 0; i-- )
			moveItem( selectedIndices[i], selectedIndices[i] + 1 );

		// Only positions 0 to gapIndex shift; the tail that already touches the end stays where it
		// is.
		for( int i = 0; i <= gapIndex; i++ )
			selectedIndices[i]++;

		setSelectedIndices( selectedIndices );
	}

	protected void updateButtonStates() {
		// isEnabled() is ANDed into every state, so a disabled panel turns off all five actions
		// and buttons, whatever the selection.
		final boolean addEnabled = isEnabled() && canAdd();
		addAction.setEnabled( addEnabled );
		addButton.setEnabled( addEnabled );

		final boolean editEnabled = isEnabled() && canEdit();
		editAction.setEnabled( editEnabled );
		editButton.setEnabled( editEnabled );

		final boolean removeEnabled = isEnabled() && canRemove();
		removeAction.setEnabled( removeEnabled );
		removeButton.setEnabled( removeEnabled );

		final boolean moveUpEnabled = isEnabled() && canMoveUp();
		moveUpAction.setEnabled( moveUpEnabled );
		moveUpButton.setEnabled( moveUpEnabled );

		final boolean moveDownEnabled = isEnabled() && canMoveDown();
		moveDownAction.setEnabled( moveDownEnabled );
		moveDownButton.setEnabled( moveDownEnabled );
	}


	//---- customizable properties --------------------------------------------

	public boolean isAddVisible() {
		return addButton.isVisible();
	}

	public void setAddVisible( boolean addVisible ) {
		addButton.setVisible( addVisible );
		// Re-packs the cells so that a hidden button leaves no empty column.
		updateLayout();
	}

	public boolean isEditVisible() {
		return editButton.isVisible();
	}

	public void setEditVisible( boolean editVisible ) {
		editButton.setVisible( editVisible );
		updateLayout();
	}

	public boolean isRemoveVisible() {
		return removeButton.isVisible();
	}

	public void setRemoveVisible( boolean removeVisible ) {
		removeButton.setVisible( removeVisible );
		updateLayout();
	}

	public boolean isMoveVisible() {
		return moveUpButton.isVisible();
	}

	/**
	 * Unlike the other visibility setters, this does not call updateLayout. The move buttons keep
	 * their fixed cells 0 and 1, and hidemode 3 leaves them out of the layout when they are
	 * hidden.
	 */
	public void setMoveVisible( boolean moveVisible ) {
		moveUpButton.setVisible( moveVisible );
		moveDownButton.setVisible( moveVisible );
	}

	public void addComponent( JComponent component ) {
		if( extraComponents == null )
			extraComponents = new ArrayList<>();
		extraComponents.add( component );

		// Added without constraints; updateLayout then gives it a cell if it is visible.
		buttonPanel.add( component );

		updateLayout();
	}

	public void removeComponent( JComponent component ) {
		if( extraComponents == null )
			return;

		// Both removals do nothing for a component that was never added.
		extraComponents.remove( component );
		buttonPanel.remove( component );

		updateLayout();
	}

	private void updateLayout() {
		MigLayout buttonsLayout = (MigLayout) buttonPanel.getLayout();

		// get cellX for first button
		if( buttonCellX < 0 ) {
			Object buttonConstraints = buttonsLayout.getComponentConstraints( addButton );
			if( buttonConstraints instanceof String ) {
				net.miginfocom.layout.CC cc = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( (String) buttonConstraints ) );
				buttonCellX = cc.getCellX();
			} else if( buttonConstraints instanceof net.miginfocom.layout.CC )
				buttonCellX = ((net.miginfocom.layout.CC)buttonConstraints).getCellX();
			else
				buttonCellX = 3;
		}

		// create button list
		JComponent[] buttons = new JComponent[] { addButton, editButton, removeButton };
		// Extra components come first, so they take the cells from buttonCellX on and push add,
		// edit and remove to the right.
		if( extraComponents != null )
			buttons = StringUtil.concatArrays(extraComponents.toArray( new JComponent[extraComponents.size()] ), buttons );

		// change constraints for visible buttons
		for( int i = 0, cellX = buttonCellX; i < buttons.length; i++ ) {
			if( buttons[i].isVisible() )
				buttonsLayout.setComponentConstraints( buttons[i], "cell " + (cellX++) + " 0,wmin button" );
		}
	}

	public char getAddMnemonic() {
		return (char) addButton.getMnemonic();
	}

	public void setAddMnemonic( char addMnemonic ) {
		addButton.setMnemonic( addMnemonic );
	}

	public char getEditMnemonic() {
		return (char) editButton.getMnemonic();
	}

	public void setEditMnemonic( char editMnemonic ) {
		editButton.setMnemonic( editMnemonic );
	}

	public char getRemoveMnemonic() {
		return (char) removeButton.getMnemonic();
	}

	public void setRemoveMnemonic( char removeMnemonic ) {
		removeButton.setMnemonic( removeMnemonic );
	}

	@Override
	public void requestFocus() {
		// Focus goes to the list itself, where the key bindings live.
		list.requestFocus();
	}


	//---- utilities ----------------------------------------------------------

	/**
	 * Returns the position of the first index that does not continue the run
	 * iFirst, iFirst+1, ... at the start of the given indices.
	 * Returns 0 if the first index is not iFirst, and -1 if the indices
	 * are empty or have no such gap.
	 */
	public static int findFirstGap( int[] indices, int iFirst ) {
		// Worked example with iFirst 0: {0,1,3} gives 2, {2,3} gives 0 through the start check,
		// and {0,1,2} gives -1.
		if( indices.length == 0 )
			return -1;

		// check if indices do not start with iFirst
		if( indices[0] != iFirst )
			return 0;

		for( int i = 0; i < indices.length; i++ ) {
			if( indices[i] != iFirst + i )
				return i;
		}

		return -1;
	}

	/**
	 * Returns the position of the last index that does not continue the run
	 * ..., iLast-2, iLast-1 at the end of the given indices.
	 * Returns the last position if the last index is not iLast-1, and -1 if
	 * the indices are empty or have no such gap.
	 */
	public static int findLastGap( int[] indices, int iLast ) {
		if( indices.length == 0 )
			return -1;

		// check if indices do not end with iLast-1
		int last = indices.length-1;
		if( indices[last] != iLast - 1 )
			return last;

		// ii walks down from iLast-1 in step with i. For example, iLast 6 with {1,4,5} compares 5
		// with 5 and 4 with 4, then 1 with 3, and returns 0.
		for( int i = last, ii = iLast - 1; i >= 0; i--, ii-- ) {
			if( indices[i] != ii )
				return i;
		}

		return -1;
	}


	//---- GUI ----------------------------------------------------------------

	@SuppressWarnings("all")
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		scrollPane = new CustomScrollPane();
		buttonPanel = new JPanel();
		moveUpButton = new MnemonicButton();
		moveDownButton = new MnemonicButton();
		addButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]" +
			"[center]" ) );

		//======== scrollPane ========
		{
			add( scrollPane, "cell 0 0,growy" );
		}

		//======== buttonPanel ========
		{
			buttonPanel.setOpaque( false );
			buttonPanel.setLayout( new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"[fill][fill]" +
				"unrel" +
				"[grow,fill]" +
				"0" +
				"[]" +
				"[]" +
				"[]",
				// rows
				"[center]" ) );

			//---- moveUpButton ----
			moveUpButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/move_up.png" ) );
			moveUpButton.setToolTipText( "Move Up" );
			moveUpButton.setToolBarStyle( true );
			buttonPanel.add( moveUpButton, "cell 0 0" );

			//---- moveDownButton ----
			moveDownButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/move_down.png" ) );
			moveDownButton.setToolBarStyle( true );
			moveDownButton.setToolTipText( "Move Down" );
			buttonPanel.add( moveDownButton, "cell 1 0" );

			//---- addButton ----
			addButton.setTextWithMnemonic( "&Add..." );
			buttonPanel.add( addButton, "cell 3 0,wmin button" );

			//---- editButton ----
			editButton.setTextWithMnemonic( "&Edit..." );
			buttonPanel.add( editButton, "cell 4 0,wmin button" );

			//---- removeButton ----
			removeButton.setTextWithMnemonic( "&Remove" );
			buttonPanel.add( removeButton, "cell 5 0,wmin button" );
		}
		add( buttonPanel, "cell 0 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private CustomScrollPane scrollPane;
	private JPanel buttonPanel;
	MnemonicButton moveUpButton;
	MnemonicButton moveDownButton;
	MnemonicButton addButton;
	MnemonicButton editButton;
	MnemonicButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}

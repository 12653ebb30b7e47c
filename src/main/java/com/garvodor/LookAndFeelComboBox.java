package com.garvodor;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * Combobox that shows look and feels and changes application Look and Feel when changing.
 * Be sure to dispose this component when it will no longer be used,
 * else a memory leak will occur!
 *
 * @see LookAndFeelManager#setLafByClassName
 * @see javax.swing.LookAndFeel
 */
public class LookAndFeelComboBox
	extends FormComboBox<NamedValue2>
{
	/**
	 * Both listeners are kept in fields so that dispose() can unregister exactly the instances
	 * that were registered.
	 */
	private final ChangeListener lookAndFeelListener;
	private final PropertyChangeListener propertyListener;

	// keep track of added items, to be able to remove them again
	// if user selects other LookAndFeel
	private final ArrayList<NamedValue2> addedItems = new ArrayList<>();

	public LookAndFeelComboBox() {
		setRenderer(new CheckListCellRenderer<>(this));
		rebuildModel();

		// The switch is posted with invokeLater so it runs only after the combo box has finished
		// handling the current selection event.
		addActionListener(e -> {
			// process the action later
			EventQueue.invokeLater(() -> {
				String className = getSelectedClassName();
				if (className == null)
					return; // nothing selected

				// set application Look and Feel by class name
				LookAndFeelManager.setLafByClassName(className);
			});
		});

		// Runs whenever LookAndFeelManager reports a change, including changes this combo box
		// started itself.
		lookAndFeelListener = e -> {
			LookAndFeel laf = LookAndFeelManager.getActiveLaf();
			String className = LookAndFeelManager.getActiveLafClassName();
			NamedValue2 item = getSelectedItem();

			// A missing selection or a different class name means the selection no longer matches
			// the active LaF, so the selection is moved.
			if (item == null || !className.equals(item.value)) {
				// some other code set the active LaF -> select LaF in this combo box
				selectLookAndFeel(laf);
			} else if (!item.name.equals(getLookAndFeelName(laf)) || !addedItems.isEmpty()) {
				// only the name of the active LaF has changed, but not its class name,
				// or a LaF added to the list (e.g. one removed in the preferences) may no longer be needed
				rebuildModel();
			}
		};

		propertyListener = e -> {
			if ("lookandfeels".equals(e.getPropertyName()))
				rebuildModel();
		};

		LookAndFeelManager.addChangeListener(lookAndFeelListener);
		LafSettings.addPropertyChangeListener(propertyListener);



		// The prototype makes the preferred width come from this one item rather than from
		// measuring every item.
		if (StringUtil.HELP_CAPTURE)
			setPrototypeDisplayValue(getSelectedItem());
	}

	/**
	 * Unregisters hooks.
	 * Be sure to call dispose when this component will no longer be used,
	 * else a memory leak will occur!
	 */
	public void dispose() {
		LookAndFeelManager.removeChangeListener(lookAndFeelListener);
		LafSettings.removePropertyChangeListener(propertyListener);
	}

	// This method creates the combo box model with all available Look and Feels.
	// It also adds the current and active Look and Feel (if not already in the list)
	// in order to select one of the items at combo box creation time.
	private void rebuildModel() {
		// forget previously added items
		addedItems.clear();

		// all installed and custom LaFs
		NamedValue2[] lafs = StringUtil.concatArrays(
			LookAndFeelManager.getInstalledLafs(), LookAndFeelManager.getCustomLafs());

		// The current Look and Feel is the one that is active in UIManager.
		// The active Look and Feel is the one that is set in LookAndFeelManager.
		LookAndFeel currentLaf = UIManager.getLookAndFeel();

		// add current Look and Feel if it is not already in the list
		NamedValue2 currentItem = findItem(lafs, currentLaf.getClass().getName());
		// Items that are not installed or custom are recorded in addedItems so that
		// selectLookAndFeel() can remove them again later.
		if (currentItem == null) {
			currentItem = createItem(currentLaf);
			lafs = StringUtil.concatArrays(lafs, new NamedValue2[] { currentItem });
			addedItems.add(currentItem);
		}

		// add active Look and Feel if it is not already in the list
		NamedValue2 activeItem = findItem(lafs, LookAndFeelManager.getActiveLafClassName());
		// This search also sees an item appended just above, so if the current and active LaF
		// share a class name only one item is added.
		if (activeItem == null) {
			activeItem = createItem(LookAndFeelManager.getActiveLaf());
			lafs = StringUtil.concatArrays(lafs, new NamedValue2[] { activeItem });
			addedItems.add(activeItem);
		}

		SortedComboBoxModel comboModel = new SortedComboBoxModel<>(lafs);

		// select active Look and Feel
		comboModel.setSelectedItem(activeItem);

		// The whole model is replaced on each rebuild, and its selection is the active LaF.
		setModel(comboModel);
	}

	private NamedValue2 findItem(NamedValue2[] items, String name) {
		for (NamedValue2 item : items) {
			// name must not be null. Matching is on item.value (the class name), not on the
			// display name.
			if (name.equals(item.value))
				return item;
		}
		return null;
	}

	private NamedValue2 createItem(LookAndFeel laf) {
		return new NamedValue2(getLookAndFeelName(laf), laf.getClass().getName());
	}

	/**
	 * Returns the name of a Look and Feel. It can be overridden to provide other values.
	 *
	 * @see LookAndFeel#getName()
	 */
	protected String getLookAndFeelName(LookAndFeel laf) {
		return laf.getName();
	}

	private String getSelectedClassName() {
		NamedValue2 item = getSelectedItem();
		return (item != null) ? (String) item.value : null;
	}

	private void selectLookAndFeel( LookAndFeel laf )
	{
		// look up Look and Feel
		String className = laf.getClass().getName();
		SortedComboBoxModel model = (SortedComboBoxModel) getModel();
		int index = ListModelSearch.indexOfValue( model, className );
		if( index >= 0 ) {
			// Look and Feel found in model -> select it
			setSelectedIndex( index );
		} else {
			// Look and Feel not found in model
			// -> remove all previously added Look and Feels from the
			//    combo box and then add and select the new Look and Feel

			NamedValue2 item = createItem(laf);
			model.addElement( item ); // SortedComboBoxModel
			setSelectedItem( item );

			// keep current and active Look and Feel
			String currentClassName = UIManager.getLookAndFeel().getClass().getName();
			String activeClassName = LookAndFeelManager.getActiveLafClassName();

			// The loop runs backwards so that remove(i) does not shift entries that have not been
			// visited yet.
			for( int i = addedItems.size() - 1; i >= 0; i-- ) {
				NamedValue2 addedItem = addedItems.get( i );
				if( !currentClassName.equals( addedItem.value ) &&
					!activeClassName.equals( addedItem.value ) )
				{
					model.removeElement( addedItem );
					addedItems.remove( i );
				}
			}

			// The new item is added after the cleanup loop, so it can never be removed by that
			// loop.
			addedItems.add( item );
		}
	}
}

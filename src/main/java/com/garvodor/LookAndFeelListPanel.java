/*
 * Panel for choosing look and feels: a checkbox turns switching on or off, and a sorted list shows
 * user-defined entries, whose values are LafDescriptor objects, together with installed ones from
 * LookAndFeelManager. loadSettings fills the list model from LafSettings, apply writes the
 * checkbox and only the user-defined entries back and flushes them, and isModified compares the
 * same two things. Add, edit and remove actions are shared by buttons and keys, and
 * updateButtonStates enables edit and remove from the current selection. When the custom loader is
 * off, every control is disabled and updateButtonStates leaves them alone.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class LookAndFeelListPanel
	extends JPanel
	implements SelectionCommands
{
	private final static String ADD_ACTION_KEY = "add";
	private final static String REMOVE_ACTION_KEY = "remove";

	private final static String ALLOY_LAF_CLASS = "com.incors.plaf.alloy.AlloyLookAndFeel";

	/**
	 * Each action receives this panel; the add and remove instances serve both their buttons and
	 * the Insert and Delete keys.
	 */
	private final AddItemAction addAction = new AddItemAction(this);
	final EditEntryAction editAction = new EditEntryAction(this);

	private final RemoveLookAndFeelsAction removeAction = new RemoveLookAndFeelsAction(this);
	final DefaultListModel<NamedValue2> listModel;

	public LookAndFeelListPanel() {
		initComponents();

		listModel = new SortedListModel<>();

		// initialize list
		lafList.setModel(listModel);
		lafList.setCellRenderer(new LookAndFeelCellRenderer() );

		// install some actions
		InputMap listInputMap = lafList.getInputMap();
		listInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), ADD_ACTION_KEY);
		listInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_ACTION_KEY);

		ActionMap listActionMap = lafList.getActionMap();
		listActionMap.put(ADD_ACTION_KEY, addAction);
		listActionMap.put(REMOVE_ACTION_KEY, removeAction);

		// add listener to list
		lafList.addMouseListener(new LafMouseAdapter(this));
		// Every selection change re-evaluates which buttons apply.
		lafList.addListSelectionListener(e -> {
			updateButtonStates();
		});

		// add listeners to buttons
		addButton.addActionListener(addAction);
		editButton.addActionListener(editAction);
		removeButton.addActionListener(removeAction);

		// load settings
		loadSettings();
		updateButtonStates();

		// disable all if LAF switching is disabled
		if (!LookAndFeelManager.isCustomLoaderEnabled()) {
			enableLafCheckBox.setEnabled(false);
			lafLabel.setEnabled(false);
			lafList.setEnabled(false);
			addButton.setEnabled(false);
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}

	@Override
	public boolean apply() {
		saveSettings();
		return true;
	}

	@Override
	public boolean cancel() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Modified if the checkbox differs from the stored flag or the user-defined entries, in
		// list order, differ element by element from the stored array.
		return enableLafCheckBox.isSelected() != LafSettings.isLookAndFeelEnabled()
			|| !Arrays.equals(collectLookAndFeels(), LafSettings.getLookAndFeels());
	}

	@Override
	public boolean canRestoreDefaults() {
		return true;
	}

	@Override
	public void restoreDefaults() {
		// Only the checkbox is reset; list entries stay as they are.
		enableLafCheckBox.setSelected(true);
	}

	@Override
	public void reset() {
		loadSettings();
	}

	private void loadSettings() {
		enableLafCheckBox.setSelected(LafSettings.isLookAndFeelEnabled());

		// We must put the items in one array and use setListItems() to set
		// them at once to avoid that the list sorts itself several times.

		// add LAFs from settings
		LafDescriptor[] lafs = LafSettings.getLookAndFeels();
		// User-defined entries fill the front of the array and installed ones follow, e.g. 2
		// stored and 3 installed give length 5 with installed items at indexes 2 to 4.
		NamedValue2[] installed = LookAndFeelManager.getInstalledLafs();
		NamedValue2[] items = new NamedValue2[installed.length + lafs.length];
		for (int i=0; i < lafs.length; i++)
			items[i] = new NamedValue2(lafs[i].name, lafs[i]);
		System.arraycopy(installed, 0, items, lafs.length, installed.length);
		setListItems(items);
	}

	private void saveSettings() {
		LafSettings.setLookAndFeelEnabled(enableLafCheckBox.isSelected());
		LafSettings.setLookAndFeels(collectLookAndFeels());
		LafSettings.flush();
	}

	private LafDescriptor[] collectLookAndFeels() {
		// collect LAFs from list
		ArrayList<LafDescriptor> lafs = new ArrayList<>();
		// Entries whose value is not a LafDescriptor, such as installed ones, are dropped, so only
		// user-defined entries are saved or compared.
		NamedValue2[] items = getListItems();
		for (NamedValue2 item : items) {
			if (item.value instanceof LafDescriptor)
				lafs.add((LafDescriptor) item.value);
		}
		return lafs.toArray(new LafDescriptor[lafs.size()]);
	}

	private NamedValue2[] getListItems() {
		NamedValue2[] items = new NamedValue2[listModel.size()];
		listModel.copyInto(items);
		return items;
	}

	/**
	 * Clearing first makes a reset replace the entries instead of adding them a second time.
	 */
	private void setListItems(NamedValue2[] items) {
		listModel.clear();
		listModel.ensureCapacity(items.length);
		for (NamedValue2 item : items)
			listModel.addElement(item);

		lafList.setModel(listModel);
		updateButtonStates();
	}

	/**
	 * Checks every entry: user-defined ones by their className, any other by treating its value as
	 * the class name string.
	 */
	final boolean hasClassName(String className) {
		for (int i=0; i < listModel.size(); i++) {
			NamedValue2 item = listModel.get(i);
			String itemClassName = (item.value instanceof LafDescriptor)
					? ((LafDescriptor)item.value).className
					: (String) item.value;
			if (className.equals(itemClassName))
				return true;
		}
		return false;
	}

	private void updateButtonStates() {
		if (!LookAndFeelManager.isCustomLoaderEnabled())
			return;

		// enable "edit" action if one entry is selected
		List<NamedValue2> selectedValues = lafList.getSelectedValuesList();
		// Edit needs exactly one selected entry; remove needs at least one user-defined entry, so
		// selecting only installed entries disables it.
		boolean canEdit = (selectedValues.size() == 1);

		// enable "remove" action if at least one user-defined entry is selected
		boolean canRemove = false;
		for (NamedValue2 selectedValue : selectedValues) {
			if (selectedValue.value instanceof LafDescriptor) {
				canRemove = true;
				break;
			}
		}

		editAction.setEnabled(canEdit);
		editButton.setEnabled(canEdit);
		removeAction.setEnabled(canRemove);
		removeButton.setEnabled(canRemove);
	}

	/**
	 * Lays out one growing column with four rows for the checkbox, the label, a list row sized 150
	 * that grows, and a button row whose empty first column pushes the three buttons right.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		enableLafCheckBox = new MnemonicCheckBox();
		lafLabel = new MnemonicLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		lafList = new MandatoryList<>();
		JPanel panel1 = new JPanel();
		addButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();

		//======== this ========
		setLayout(new MigLayout(
				"insets 0",
				// columns
				"[300,grow,fill]",
				// rows
				"[]unrel" +
				"[]" +
				"[150,grow,fill]" +
				"[]"));

		//---- enableLafCheckBox ----
		enableLafCheckBox.setTextWithMnemonic("Enable Look and Feel &switching (requires restart)");
		add(enableLafCheckBox, "cell 0 0,alignx left,growx 0");

		//---- lafLabel ----
		lafLabel.setTextWithMnemonic("&Look and Feels:");
		lafLabel.setLabelFor(lafList);
		add(lafLabel, "cell 0 1");

		//======== scrollPane1 ========
		{
			scrollPane1.setViewportView(lafList);
		}
		add(scrollPane1, "cell 0 2,growy");

		//======== panel1 ========
		{
			panel1.setLayout(new MigLayout(
					"insets 0",
					// columns
					"[grow,fill]0" +
					"[button,fill]" +
					"[button,fill]" +
					"[button,fill]",
					// rows
					"[center]"));

			//---- addButton ----
			addButton.setTextWithMnemonic("&Add...");
			panel1.add(addButton, "cell 1 0");

			//---- editButton ----
			editButton.setTextWithMnemonic("&Edit...");
			panel1.add(editButton, "cell 2 0");

			//---- removeButton ----
			removeButton.setTextWithMnemonic("&Remove");
			panel1.add(removeButton, "cell 3 0");
		}
		add(panel1, "cell 0 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox enableLafCheckBox;
	private MnemonicLabel lafLabel;
	MandatoryList<NamedValue2> lafList;
	private MnemonicButton addButton;
	private MnemonicButton editButton;
	private MnemonicButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}

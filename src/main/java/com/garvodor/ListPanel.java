package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The class list of the bean class chooser: the recently chosen classes (the history, primary
 * items) above the other classes. Double-click chooses the selected class (the action
 * listeners are notified); the popup menu of a history item removes it from the history.
 */
class ListPanel
	extends JPanel
{
	private static final String HISTORY_KEY = "chooser.beanclass.history"; //NON-NLS

	final JList<SerializedClassInfo> list = new JList<>();
	/** The popup menu action of the history items. */
	final Action removeFromHistoryAction;
	SerializedClassInfo[] primaryItems = SerializedClassInfo.EMPTY;
	/** The class names of the history (stored in the preferences). */
	String[] history;

	/** Appended to the preference keys (e.g. the toolkit's name), or null. */
	private final String keySuffix;

	ListPanel( String keySuffix ) {
		super( new BorderLayout() );
		this.keySuffix = keySuffix;

		history = PreferencesUtil.getStringArray( ColorScheme.getPreferences(), getPreferenceKey( HISTORY_KEY ) );
		removeFromHistoryAction = new RemoveBeanClassAction( this );

		list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		list.setCellRenderer( new SerializedClassRenderer() );
		list.addMouseListener( new ListMouseHandler( this ) );
		add( new JScrollPane( list ), BorderLayout.CENTER );
	}

	/** Shows the history classes (primaryItems), then the other classes in two sections. */
	void setItems( SerializedClassInfo[] primaryItems, SerializedClassInfo[] secondaryItems,
		SerializedClassInfo[] tertiaryItems, String title )
	{
		this.primaryItems = primaryItems;
		list.setModel( new ItemListModel( primaryItems, secondaryItems, tertiaryItems, title ) );
	}

	SerializedClassInfo getSelectedItem() {
		int index = list.getSelectedIndex();
		return (index >= 0) ? ((ItemListModel) list.getModel()).getItem( index ) : null;
	}

	/** Puts the class name at the top of the history. */
	void addToHistory( String className ) {
		history = StringUtil.removeElement( history, className );
		String[] newHistory = new String[history.length + 1];
		newHistory[0] = className;
		System.arraycopy( history, 0, newHistory, 1, history.length );
		history = newHistory;
		Preferences prefs = ColorScheme.getPreferences();
		PreferencesUtil.putStringArray( prefs, getPreferenceKey( HISTORY_KEY ), history );
	}

	String getPreferenceKey( String key ) {
		return (keySuffix != null) ? key + '.' + keySuffix : key;
	}

	void addActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	void removeActionListener( ActionListener l ) {
		listenerList.remove( ActionListener.class, l );
	}

	/** Chooses the selected class. */
	void performDefaultAction() {
		if( getSelectedItem() == null )
			return;
		ActionEvent e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null );
		for( ActionListener l : listenerList.getListeners( ActionListener.class ) )
			l.actionPerformed( e );
	}
}

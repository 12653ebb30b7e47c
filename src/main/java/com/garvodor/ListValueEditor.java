/*
 * Edits a list of V values kept in a Swing DefaultListModel and shown by a MandatoryList.
 * createListComponent builds both, and setValues replaces the model. Removing, moving and
 * selecting all work through the shared model field, so createList must run before any of them.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.lang.reflect.Array;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;

public abstract class ListValueEditor<V>
	extends ListEditorPanel
{
	/**
	 * The model field is set before the list is built. Events still adjusting are skipped, so
	 * button states update once the selection settles.
	 */
	protected MandatoryList<V> createListComponent() {
		model = createModel();

		MandatoryList<V> list = new MandatoryList<V>( model );
		list.addListSelectionListener( e -> {
			if( e.getValueIsAdjusting() )
				return;

			updateButtonStates();
		} );
		return list;
	}

	protected DefaultListModel<V> createModel() {
		return new SortedListModel<V>();
	}

	protected DefaultListModel<V> model;

	@SuppressWarnings("unchecked")
	public int getVisibleRowCount() {
		return ((MandatoryList<V>)list).getVisibleRowCount();
	}

	@SuppressWarnings("unchecked")
	public void setVisibleRowCount( int visibleRowCount ) {
		((MandatoryList<V>)list).setVisibleRowCount( visibleRowCount );
	}

	@Override
	public int getItemCount() {
		return model.getSize();
	}

	@SuppressWarnings("unchecked")
	@Override
	public V[] getValues() {
		Object[] values = model.toArray();
		// When getSuperclassTypeArgument returns a class, the values are copied into an array of
		// that class, so the cast to V[] holds at run time. Otherwise the plain Object[] is
		// returned.
		Class<?> superclassTypeArgument = ReflectUtils.getSuperclassTypeArgument( getClass(), ListValueEditor.class );
		if( superclassTypeArgument == null )
			return (V[]) values;

		// convert Object[] to (V[])
		Object[] newArray = (Object[]) Array.newInstance( superclassTypeArgument, model.getSize() );
		System.arraycopy( values, 0, newArray, 0, values.length );
		return (V[]) newArray;
	}

	@Override
	public void setValues( Object[] values ) {
		// A fresh model is filled and then installed on the list, replacing the old one. A null
		// values array fails at values.length.
		model = createModel();
		model.clear();
		model.ensureCapacity( values.length );
		for( Object value : values )
			model.addElement( (V) value );

		((MandatoryList<V>)list).setModel( model );

		updateButtonStates();
	}

	@Override
	public boolean isSelectionEmpty() {
		return ((MandatoryList<?>)list).isSelectionEmpty();
	}

	@Override
	public boolean isSelectedIndex( int index ) {
		return ((MandatoryList<?>)list).isSelectedIndex( index );
	}

	@Override
	public int[] getSelectedIndices() {
		return ((MandatoryList<?>)list).getSelectedIndices();
	}

	@Override
	public void setSelectedIndices( int[] indices ) {
		// select values
		((MandatoryList<?>)list).setValueIsAdjusting( true );
		((MandatoryList<?>)list).setSelectedIndices( indices );
		((MandatoryList<?>)list).setValueIsAdjusting( false );

		// scroll selection into view
		if( indices.length > 0 ) {
			int[] minMax = StringUtil.minMax( indices );
			Rectangle rect = ((MandatoryList<?>)list).getCellBounds( minMax[0], minMax[1] );
			if( rect != null )
				((MandatoryList<?>)list).scrollRectToVisible( rect );
		}
	}

	@Override
	protected void removeItems() {
		// Selected indices are removed from the highest down, so lower indices stay valid. For
		// example, with {1,3} selected, removing 3 first leaves index 1 on the same item. The lead
		// index is then clamped to the new last row: a lead of 4 in a list shrunk to 3 items
		// selects index 2.
		int currentIndex = ((MandatoryList<?>)list).getLeadSelectionIndex();
		int[] indices = ((MandatoryList<?>)list).getSelectedIndices();

		// remove items
		for( int i = indices.length - 1; i >= 0; i-- )
			model.remove( indices[i] );

		// adjust selection
		if( model.size() > 0 ) {
			currentIndex = Math.min( currentIndex, model.size() - 1 );
			setSelectedIndices( new int[] { currentIndex } );
		}
	}

	@Override
	protected void moveItem( int from, int to ) {
		V item = model.get( from );
		model.set( from, model.get( to ) );
		model.set( to, item );
	}

	@Override
	protected JComponent createList() {
		return createListComponent();
	}
}

/*
 * A list that keeps a second DefaultListSelectionModel, the checked state, beside the JList's own
 * selection and draws rows with check box cells. Every constructor calls init, which wires a model
 * listener, a mouse listener, a space-key toggle and a listener that refreshes mandatory state and
 * re-fires changes to listeners registered here. The range and index methods change only the
 * checked model; the JList selection decides which rows the space key toggles.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list that keeps its own selection model for checked items, separate
 * from the list's selection.
 *
 * @param <E> The type of objects held in the list.
 */
public class SelectionList<E>
  extends MandatoryList<E>
{
  private static final int DEFAULT_VISIBLE_ROWS = 20;


  /**
   * The selection model containing the list of selected items.
   */
  ListSelectionModel selectionModel;


  /**
   * Listeners for checked-state changes, kept apart from the JList's own selection listeners.
   */
  private final EventListenerList listeners = new EventListenerList();
  /**
   * Kept so setModel can move it from the old model to the new one.
   */
  private ListDataListener modelListener;


  public SelectionList() {
    init();
  }

  public SelectionList( E[] items ) {
    super( items );
    init();
  }

  public SelectionList( Vector<E> items ) {
    super( items );
    init();
  }

  public SelectionList( ListModel<E> model ) {
    super( model );
    init();
  }


  /**
   * Initializes the list.
   */
  private void init() {
    selectionModel = new DefaultListSelectionModel();

    setCellRenderer( new CheckBoxListCellRenderer<>() );

    modelListener = new SelectionListModelListener( this );
    getModel().addListDataListener( modelListener );

    addMouseListener( new ClickListener( this ) );

    // Space toggles the checked state of all rows in the JList selection as one group.
    registerKeyboardAction( (e) -> {
      int[] selectedIndices = getSelectedIndices();
      if( selectedIndices.length > 0 ) {
        // The adjusting bracket lets listeners wait for the final event, fired when adjusting is
        // set back to false.
        selectionModel.setValueIsAdjusting( true );

        // The state of the first visited index decides whether all
        // selected indices are removed or added.
        int buddyState = -1;

        for( int selectedIndex : selectedIndices ) {
          if( isSelectedIndex( selectedIndex ) ) {
            // isSelectedIndex reads the JList selection; isIndexSelected reads the checked model.
            if( buddyState < 0 )
              buddyState = isIndexSelected( selectedIndex ) ? 0 : 1;

            if( buddyState == 0 )
              selectionModel.removeSelectionInterval( selectedIndex, selectedIndex );
            else
              selectionModel.addSelectionInterval( selectedIndex, selectedIndex );
          }
        }

        selectionModel.setValueIsAdjusting( false );
        repaint();
      }
    }, KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), JComponent.WHEN_FOCUSED );

    // Each checked-model change first refreshes mandatory state, then is re-sent with this list as
    // source.
    selectionModel.addListSelectionListener( ev -> {
      refreshMandatoryState();
      fireSelectionChanged( ev.getFirstIndex(), ev.getLastIndex(), ev.getValueIsAdjusting() );
    } );
  }


  @Override
  public void setModel( ListModel<E> model ) {
    // The listener moves before super.setModel; checked indices are then cleared because they
    // referred to rows of the old model.
    getModel().removeListDataListener( modelListener );
    model.addListDataListener( modelListener );
    super.setModel( model );
    resetSelection();
  }


  /**
   * Returns the internal selection model.
   *
   * @return The internal selection model.
   */
  public ListSelectionModel getSelectionState() {
    return selectionModel;
  }

  public boolean isIndexSelected( int index ) {
    return selectionModel.isSelectedIndex( index );
  }

  public void selectIndex( int index ) {
    selectionModel.setSelectionInterval( index, index );
  }

  public void resetSelection() {
    selectionModel.clearSelection();
    repaint();
  }

  public void selectRange( int startIndex, int endIndex ) {
    selectionModel.setSelectionInterval( startIndex, endIndex );
    repaint();
  }

  public void addRange( int startIndex, int endIndex ) {
    selectionModel.addSelectionInterval( startIndex, endIndex );
    repaint();
  }

  public void removeRange( int startIndex, int endIndex ) {
    selectionModel.removeSelectionInterval( startIndex, endIndex );
    repaint();
  }

  public int[] listSelectedIndices() {
    // Scans from the lowest to the highest checked index; e.g. checked 2, 3 and 7 fills a 6-slot
    // buffer that is trimmed to [2, 3, 7].
    int minIndex = selectionModel.getMinSelectionIndex();
    int maxIndex = selectionModel.getMaxSelectionIndex();

    if( (minIndex >= 0) && (maxIndex >= 0) ) {
      int[] list = new int[ maxIndex - minIndex + 1 ];

      int n = 0;
      for( int i = minIndex; i <= maxIndex; i++ ) {
        if( selectionModel.isSelectedIndex( i ) ) {
          list[ n++ ] = i;
        }
      }

      int[] selectedIndices = new int[ n ];
      System.arraycopy( list, 0, selectedIndices, 0, n );
      return selectedIndices;
    }

    // Nothing checked gives an empty array, not null.
    return new int[ 0 ];
  }

  /**
   * No adjusting bracket and no repaint here, so each added index may notify listeners separately.
   */
  public void selectIndices( int[] indices ) {
    selectionModel.clearSelection();

    for( int index : indices ) {
      selectionModel.addSelectionInterval( index, index );
    }
  }

  public Object[] listSelectedValues() {
    ListModel model = getModel();
    // Same scan as listSelectedIndices, but collects the model's elements at the checked indices.
    int minIndex = selectionModel.getMinSelectionIndex();
    int maxIndex = selectionModel.getMaxSelectionIndex();

    if( (minIndex >= 0) && (maxIndex >= 0) ) {
      Object[] list = new Object[ maxIndex - minIndex + 1 ];

      int k = 0;
      for( int i = minIndex; i <= maxIndex; i++ ) {
        if( selectionModel.isSelectedIndex( i ) ) {
          list[ k++ ] = model.getElementAt( i );
        }
      }

      Object[] selectedIndices = new Object[ k ];
      System.arraycopy( list, 0, selectedIndices, 0, k );
      return selectedIndices;
    }

    return new Object[ 0 ];
  }

  /**
   * Adds a selection listener to this list.
   */
  public void addSelectionListener( ListSelectionListener li ) {
    listeners.add( ListSelectionListener.class, li );
  }

  /**
   * Removes a selection listener from this list.
   */
  public void removeSelectionListener( ListSelectionListener li ) {
    listeners.remove( ListSelectionListener.class, li );
  }

  /**
   * Returns all registered selection listeners.
   */
  public ListSelectionListener[] getSelectionListeners() {
    return listeners.getListeners( ListSelectionListener.class );
  }

  protected void fireSelectionChanged( int startIndex, int endIndex,
      boolean isAdjusting ) {
    Object[] listeners = this.listeners.getListenerList();
    ListSelectionEvent ev = null;

    // EventListenerList stores class and listener in pairs; walking from the end notifies the last
    // added listener first, and the event is created only once a matching listener is found.
    for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
      if( listeners[ i ] == ListSelectionListener.class ) {
        if( ev == null ) {
          ev = new ListSelectionEvent( this, startIndex, endIndex, isAdjusting );
        }

        ((ListSelectionListener) listeners[ i + 1 ]).valueChanged( ev );
      }
    }
  }


  @Override
  boolean hasSelection() {
    // The checked model, not the JList selection, decides this.
    return selectionModel.getMinSelectionIndex() >= 0;
  }


}

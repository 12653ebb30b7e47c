/*
 * Lists the look-and-feel border entries from the owner's UI defaults and lets the user pick one
 * as a SwingBorder. Entries are loaded once by init, which either addNotify or setBorderValue
 * triggers. A settled list selection change then fires a "borderChanged" property event carrying
 * the value from getBorderValue, but only while the panel is showing.
 */
package com.garvodor;

import com.garvodor.model.SwingBorder;

import javax.swing.border.Border;

class BorderListEditor
    extends UiDefaultsPanel
    implements BorderProvider
{
    private boolean initialized;

    final BorderPropertyEditor owner;

    BorderListEditor( BorderPropertyEditor owner )
    {
        this.owner = owner;

        // Adjusting events are ignored, so dragging through the list fires one change when the
        // selection settles rather than one per row passed.
        getList().addListSelectionListener( ( e ) ->
            {
                if( e.getValueIsAdjusting() )
                {
                    return;
                }

                onSelectionChanged();
            }
        );
    }

    @Override
    public void addNotify()
    {
        super.addNotify();

        init();
    }

    private void init()
    {
        // Entries are loaded lazily and only once, on the first addNotify or setBorderValue,
        // whichever comes first.
        if( initialized )
        {
            return;
        }
        initialized = true;

        setEntries( UiDefaultsPanel.collectEntries(
            owner.getUiDefaults(), Border.class ) );
    }

    @Override
    public String toString()
    {
        return MessageTable.getMessage( MessageTable.swingMessage ); //$NON-NLS-1$
    }

    @Override
    public Class<? extends Border> getBorderClass()
    {
        return SwingBorder.class;
    }

    @Override
    public Border getBorderValue()
    {
        // With no selection the result is null; otherwise the entry's key and border are wrapped
        // together, and setBorderValue can later reselect the entry by that key.
        NamedValue2 item = getList().getSelectedValue();
        return (item != null)
            ? new SwingBorder( item.name, (Border) item.value )
            : null;
    }

    @Override
    public void setBorderValue( Border border )
    {
        // init must run first so the entries exist before a key is selected. The argument must be
        // a non-null SwingBorder for the cast and getKey call to succeed.
        init();

        selectName( ((SwingBorder) border).getKey() );
    }

    private void onSelectionChanged()
    {
        // Selection changes made while the panel is not showing, such as from setBorderValue,
        // fire no event.
        if( isShowing() )
        {
            firePropertyChange( "borderChanged", null, getBorderValue() ); //$NON-NLS-1$
        }
    }

}

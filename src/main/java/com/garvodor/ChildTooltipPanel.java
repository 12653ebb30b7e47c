package com.garvodor;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel whose tooltip is taken from the deepest child component under the mouse
 * that has a tooltip. Repaints and property change events are suppressed.
 */
public class ChildTooltipPanel
        extends JPanel
{
    /**
     * Create instance.
     */
    public ChildTooltipPanel()
    {
    }

    /**
     * Create instance.
     *
     * @param manager layout manager
     */
    public ChildTooltipPanel( LayoutManager manager )
    {
        super( manager );
    }

    /**
     * {@inheritDoc}
     *
     * Starts at the deepest component under the mouse and walks up the
     * parents until a component with a tooltip is found.
     */
    @Override
    public String getToolTipText( MouseEvent e )
    {
        Component content;
        String result;
        JComponent contentJ;

        //Walk up the tree looking for non-null items.
        result = null;

        // Coordinates are relative to this panel; outside it the result is null and the loop is
        // skipped. The deepest component can be this panel itself.
        content = SwingUtilities.getDeepestComponentAt( this, e.getX(), e.getY() );

        // The walk does not stop at this panel, so a tooltip set on an ancestor above it can also
        // be returned.
        for ( ; ( null == result ) && ( null != content ); content = content.getParent() )
        {
            if ( content instanceof JComponent )
            {
                contentJ = ( JComponent ) content;
                result = contentJ.getToolTipText();
            }
        }

        //If didn't find one, fall back to the JPanel's own tooltip.
        if ( null == result )
        {
            result = super.getToolTipText( e );
        }

        return ( result );
    }

    /**
     * Empty overrides drop every repaint request routed through these two overloads, including the
     * no-argument repaint inherited from Component.
     */
    @Override
    public void repaint(
            long tm,
            int x,
            int y,
            int width,
            int height )
    {
    }

    @Override
    public void repaint(
            Rectangle r )
    {
    }

    /**
     * Listeners on this panel get no notification through these two overloads.
     */
    @Override
    protected void firePropertyChange(
            String propertyName,
            Object oldValue,
            Object newValue )
    {
    }

    @Override
    public void firePropertyChange(
            String propertyName,
            boolean oldValue,
            boolean newValue )
    {
    }
}

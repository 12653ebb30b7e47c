/*
 * Focus traversal policy that returns the host for every traversal query while the host's
 * focusTrapped flag is set, and otherwise follows the layout order. The default component is
 * always the host. Moving forward from a JSpinner goes into the spinner's editor text field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JSpinner;
import javax.swing.LayoutFocusTraversalPolicy;

class FocusOrderPolicy
    extends LayoutFocusTraversalPolicy
{

    final FocusHost host;

    FocusOrderPolicy( FocusHost host )
    {
        this.host = host;
    }

    @Override
    public Component getComponentAfter( Container root, Component aComponent )
    {
        if( host.focusTrapped )
        {
            return host;
        }

        if( aComponent instanceof JSpinner )
        {
            // The cast requires the spinner's editor to be a JSpinner.DefaultEditor. Backward
            // traversal has no matching spinner case.
            return ((JSpinner.DefaultEditor) ((JSpinner) aComponent).getEditor()).getTextField();
        }

        return super.getComponentAfter( root, aComponent );
    }

    @Override
    public Component getComponentBefore( Container root, Component aComponent )
    {
        if( host.focusTrapped )
        {
            return host;
        }

        return super.getComponentBefore( root, aComponent );
    }

    @Override
    public Component getFirstComponent( Container root )
    {
        if( host.focusTrapped )
        {
            return host;
        }

        return super.getFirstComponent( root );
    }

    @Override
    public Component getLastComponent( Container root )
    {
        if( host.focusTrapped )
        {
            return host;
        }

        return super.getLastComponent( root );
    }

    @Override
    public Component getDefaultComponent( Container root )
    {
        return host;
    }

}

/*
 * A single shared handler for BorderLayout containers that places each child added to a form
 * container in the center region.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.BorderLayout;

/**
 * Support for java.awt.BorderLayout.
 *
 */
public class BorderLayoutHandler
    implements ComponentListener2
{
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final BorderLayoutHandler INSTANCE = new BorderLayoutHandler( );

    private BorderLayoutHandler( ) { }

    @Override
    public String getName( ) { return "javax.swing.JPanel"; }

    @Override
    public Class<?> getType( ) { return BorderLayout.class; }

    @Override
    public void onChildAdded(
        FormContainer container
    ,   FormComponent     component   )
    {
        // Every added child gets a String-typed constraint of "Center", whatever else the
        // container already holds.
        container.add( component, new FormLayoutConstraints( String.class, "Center" ) ) ;
    }
}

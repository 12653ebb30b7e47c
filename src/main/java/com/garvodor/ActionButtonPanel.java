/*
 * Shows a label beside a button that runs a CloseWindowAction, and builds both only the first time
 * the panel is made visible. The constructor only stores the action source and text.
 * setVisible(true) calls initialize while label is still null, which creates and lays out the
 * components, pushes the stored text into the label, and takes the button caption from the
 * action's NAME value. setText works before or after that point: it always records the text and
 * updates the label only once it exists.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with a text label and an action button, created when first shown.
 *
 */
public class ActionButtonPanel extends JPanel {
    private final ActionSource actionSource;
    private String text;

    private JLabel label;
    private MnemonicButton button;

    public ActionButtonPanel( ActionSource actionSource, String text ) {
        this .actionSource = actionSource                                              ;
        this.                         text = text                                   ;
    }

    public void setText( String text    ) {
        this.text   = text                                                 ;
        // Before the first show the label is null, so the text is only kept for initialize to
        // apply later.
        if( label != null )
        label.setText( text )                                                ;
    }

    @Override
    public void setVisible( boolean aFlag ) {
        // label doubles as the initialized flag; hiding never resets it, so the components are
        // built only once.
        if( aFlag && label == null )
        initialize( )                                                        ;

        super.setVisible( aFlag )                                               ;
    }

    private void initialize( ) {
        createComponents( )                                                      ;

        // text
        setText( text )                                                      ;

        // action button
        CloseWindowAction closeAction = new CloseWindowAction( actionSource ) ;
        button.setText( (String) closeAction.getValue( Action.NAME ) )          ;
        button.addActionListener( closeAction )                                 ;
    }

    private void createComponents( ) {

        // create components
        label               = new JLabel( )                                     ;
        button     = new MnemonicButton( )                      ;

        // layout components
        setLayout(new MigLayout(
            "insets 3",
            // columns
            "[grow,fill][fill]",
            // rows
            "[]"))                                                              ;
        // Minimum and preferred width are both 20, so the label's text length does not set its
        // size; the growing first column gives it the remaining space.
        add( label    , "cell 0 0,width 20:20"                         )         ;
        add( button, "cell 1 0"                )         ;
    }
}

/*
 * Wraps a JDialog whose editor sits in the center of a BorderLayout content panel, with a
 * right-aligned button bar to the south. The OK, Cancel and Help buttons and the window-close
 * callback all go through run, so each falls back to disposing the dialog while its action is
 * unset. Actions are given through the setters after construction; display then packs, positions
 * and shows the dialog.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Modal dialog around a component editor. Its own OK, Cancel and (if it has an action) Help
 * buttons show only once an OK action is set; an editor such as FormDialog brings its own.
 * Closing the window counts as Cancel.
 */
class DialogWrapper
	implements DesignerDialog
{
	private final JDialog dialog;
	private final JPanel contentPanel = new JPanel( new BorderLayout() );
	private final JButton okButton = new JButton( "OK" );
	private final JButton cancelButton = new JButton( "Cancel" );
	private final JButton helpButton = new JButton( "Help" );
	private final JPanel buttonBar = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
	private Runnable okAction;
	private Runnable cancelAction;
	private Runnable helpAction;

	DialogWrapper( Component owner, String title, boolean modal, Component editor ) {
		// A Window owner is used as is, any other component gives its window ancestor, and a null
		// owner gives an ownerless dialog.
		Window window = (owner instanceof Window) ? (Window) owner : (owner != null) ? SwingUtilities.getWindowAncestor( owner ) : null;
		dialog = new ScreenFittedDialog( window, title, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS );
		// Closing must not dispose on its own, because the close callback runs the cancel action,
		// which may keep the dialog open.
		dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		dialog.addWindowListener( new WindowCloseAdapter( this, () -> run( cancelAction ) ) );

		okButton.addActionListener( e -> run( okAction ) );
		cancelButton.addActionListener( e -> run( cancelAction ) );
		helpButton.addActionListener( e -> run( helpAction ) );
		// Stays hidden until setHelpAction gives it an action.
		helpButton.setVisible( false );

		buttonBar.add( okButton );
		buttonBar.add( cancelButton );
		buttonBar.add( helpButton );
		// Stays hidden until setOkAction gives an action.
		buttonBar.setVisible( false );

		dialog.getContentPane().add( contentPanel, BorderLayout.CENTER );
		dialog.getContentPane().add( buttonBar, BorderLayout.SOUTH );
		if( editor != null )
			setContent( editor );
	}

	/** Runs the action, or closes the dialog if there is none. */
	private void run( Runnable action ) {
		if( action != null )
			action.run();
		else
			close();
	}

	@Override
	public String getTitle() {
		return dialog.getTitle();
	}

	@Override
	public void setTitle( String title ) {
		dialog.setTitle( title );
	}

	@Override
	public JButton getDefaultButton() {
		return dialog.getRootPane().getDefaultButton();
	}

	@Override
	public void setDefaultButton( JButton b ) {
		dialog.getRootPane().setDefaultButton( b );
	}

	@Override
	public void setOkAction( Runnable action ) {
		okAction = action;
		// Clearing the OK action hides the whole bar again, Cancel and Help included.
		buttonBar.setVisible( action != null );
		if( action != null )
			dialog.getRootPane().setDefaultButton( okButton );
	}

	@Override
	public void setCancelAction( Runnable action ) {
		cancelAction = action;
	}

	@Override
	public void setHelpAction( Runnable action ) {
		helpAction = action;
		helpButton.setVisible( action != null );
	}

	@Override
	public void display() {
		dialog.pack();
		// With a null owner, Swing centers the dialog on the screen.
		dialog.setLocationRelativeTo( dialog.getOwner() );
		dialog.setVisible( true );
	}

	@Override
	public void close() {
		dialog.dispose();
	}

	@Override
	public void pack() {
		dialog.pack();
	}

	@Override
	public void bringToFront() {
		dialog.toFront();
	}

	@Override
	public void setContent( Component component ) {
		contentPanel.removeAll();
		contentPanel.add( component, BorderLayout.CENTER );
		// The dialog keeps its size; call pack for it to fit the new content.
		contentPanel.revalidate();
	}
}

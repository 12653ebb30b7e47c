/*
 * Reacts to the designer window opening, being activated and closing. On open it runs a startup
 * check, adds an info panel with a top separator line to the bottom of the content pane and shows
 * the tip of the day if enabled; any Throwable exits the application. On activation it updates the
 * global context, refreshes the selected designer the first time, and runs the activation check
 * later on the event queue.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

class DialogLifecycle
	extends WindowEventAdapter
{
	final DesignerWindow dialog;

	DialogLifecycle( DesignerWindow layoutDialog ) {
		super( layoutDialog );

		dialog = layoutDialog;
	}

	@Override
	void onOpened() {
		try {
			// exit if check fails
			if( !FormEditorFacade.checkOnOpen( dialog ) )
				dialog.exitApplication();

			// add panel at bottom of content pane
			JComponent tipOfTheDay = FormEditorFacade.createInfoPanel();
			// A one-pixel line on the top edge only, in the look and feel's controlShadow colour.
			tipOfTheDay.setBorder( new MatteBorder( 1, 0, 0, 0, UIManager.getColor( "controlShadow" ) ) );

			Container contentPane = dialog.getContentPane();
			contentPane.add( tipOfTheDay, BorderLayout.SOUTH );
			dialog.revalidate();

			TipOfTheDayManager tipMan = (TipOfTheDayManager) SharedAction.getShared( TipOfTheDayManager.class );
			tipMan.showIfEnabled( dialog );
		} catch( Throwable ex ) {
			dialog.exitApplication();
		}
	}

	@Override
	void onActivated( boolean firstActivation ) {
		FormGlobals.getContext().update();
		if( firstActivation ) {
			dialog.mainPanel.updateSelectedDesigner();
		}

		// The check is queued to run after the current activation handling; a failed check closes
		// all forms before exiting, and an exception prints its stack trace and exits.
		EventQueue.invokeLater( () -> {
			try {
				// exit if check fails
				if( !FormEditorFacade.checkOnActivate( dialog ) ) {
					dialog.mainPanel.closeAllForms();
					dialog.exitApplication();
				}
			} catch( Throwable ex ) {
				ex.printStackTrace();
				dialog.exitApplication();
			}
		} );
	}

	@Override
	void onClosing() {
		// Closing the window is handed to the dialog's exit().
		dialog.exit();
	}
}

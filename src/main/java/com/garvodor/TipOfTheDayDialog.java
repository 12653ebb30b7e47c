/*
 * A non-modal dialog that reads tip names from an index resource and shows one HTML tip at a time,
 * with previous and next stepping around the list in a cycle. setResourceDir fills the tip list
 * and must run before selectTip and showDialog, or no tip is shown. tipIndex is shared by the
 * buttons, selectTip and getNextTip. After the dialog closes, the caller can read getNextTip and
 * isShowOnStartup, and it is told of the close through the close handler.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Non-modal dialog that shows one tip at a time. The tips are HTML files in a
 * resource folder whose file "index.txt" lists their names, one per line.
 */
class TipOfTheDayDialog
	extends JDialog
{
	private static final String INDEX_FILE = "index.txt"; //NON-NLS

	private final JEditorPane tipPane = new JEditorPane();
	private final MnemonicCheckBox showOnStartupCheckBox = new MnemonicCheckBox();
	private String resourceDir;
	private final ArrayList<String> tips = new ArrayList<>();
	/**
	 * Position in tips of the shown tip; showTip keeps it within range.
	 */
	private int tipIndex;
	private Runnable closeHandler;

	TipOfTheDayDialog( Window owner ) {
		super( owner, MenuStrings.getString( MenuStrings.TIP_TITLE ), ModalityType.MODELESS );
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

		JLabel headerLabel = new JLabel( MenuStrings.getString( MenuStrings.TIP_HEADER ) );
		headerLabel.setFont( headerLabel.getFont().deriveFont( Font.BOLD, headerLabel.getFont().getSize2D() * 1.3f ) );
		headerLabel.setBorder( BorderFactory.createEmptyBorder( 0, 0, ScaleUtils.scale( 8 ), 0 ) );

		tipPane.setContentType( "text/html" ); //NON-NLS
		tipPane.setEditable( false );
		JScrollPane scrollPane = new JScrollPane( tipPane );
		scrollPane.setPreferredSize( new Dimension( ScaleUtils.scale( 420 ), ScaleUtils.scale( 200 ) ) );

		showOnStartupCheckBox.setTextWithMnemonic( MenuStrings.getString( MenuStrings.TIP_SHOW_ON_STARTUP ) );

		MnemonicButton previousButton = new MnemonicButton();
		previousButton.setTextWithMnemonic( MenuStrings.getString( MenuStrings.TIP_PREVIOUS ) );
		// Going below zero is allowed here because showTip wraps the index.
		previousButton.addActionListener( e -> showTip( tipIndex - 1 ) );
		MnemonicButton nextButton = new MnemonicButton();
		nextButton.setTextWithMnemonic( MenuStrings.getString( MenuStrings.TIP_NEXT ) );
		nextButton.addActionListener( e -> showTip( tipIndex + 1 ) );
		MnemonicButton closeButton = new MnemonicButton();
		closeButton.setTextWithMnemonic( MenuStrings.getString( MenuStrings.TIP_CLOSE ) );
		closeButton.addActionListener( e -> dispose() );

		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.TRAILING, ScaleUtils.scale( 4 ), 0 ) );
		buttonPanel.add( previousButton );
		buttonPanel.add( nextButton );
		buttonPanel.add( closeButton );

		JPanel southPanel = new JPanel( new BorderLayout() );
		southPanel.setBorder( BorderFactory.createEmptyBorder( ScaleUtils.scale( 8 ), 0, 0, 0 ) );
		southPanel.add( showOnStartupCheckBox, BorderLayout.WEST );
		southPanel.add( buttonPanel, BorderLayout.EAST );

		JPanel contentPanel = new JPanel( new BorderLayout() );
		int gap = ScaleUtils.scale( 12 );
		contentPanel.setBorder( BorderFactory.createEmptyBorder( gap, gap, gap, gap ) );
		contentPanel.add( headerLabel, BorderLayout.NORTH );
		contentPanel.add( scrollPane, BorderLayout.CENTER );
		contentPanel.add( southPanel, BorderLayout.SOUTH );
		setContentPane( contentPanel );
		// Enter goes to the next tip.
		getRootPane().setDefaultButton( nextButton );

		addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosed( WindowEvent e ) {
				// windowClosed fires after dispose, which runs from the close button and from the
				// window's close box.
				if( closeHandler != null )
					closeHandler.run();
			}
		} );
	}

	/**
	 * Called when the dialog has been closed.
	 */
	void setCloseHandler( Runnable closeHandler ) {
		this.closeHandler = closeHandler;
	}

	/**
	 * Sets the resource folder of the tips and reads its index.
	 */
	void setResourceDir( String resourceDir ) {
		// Appends a slash so that names can simply be joined on, e.g. "tips" becomes "tips/" and
		// the index is read from "tips/index.txt".
		this.resourceDir = resourceDir.endsWith( "/" ) ? resourceDir : resourceDir + '/';
		// Cleared first, so a missing index leaves the dialog with no tips instead of the old
		// ones.
		tips.clear();
		InputStream in = getClass().getClassLoader().getResourceAsStream( this.resourceDir + INDEX_FILE );
		if( in == null )
			return;
		try( BufferedReader reader = new BufferedReader( new InputStreamReader( in, StandardCharsets.UTF_8 ) ) ) {
			String line;
			while( (line = reader.readLine()) != null ) {
				line = line.trim();
				// Blank lines and lines starting with "#" are skipped.
				if( !line.isEmpty() && !line.startsWith( "#" ) )
					tips.add( line );
			}
		} catch( IOException ex ) {
			// Tips read before the failure are kept.
			ex.printStackTrace();
		}
	}

	/**
	 * Selects the tip with the given name; the first one if null or unknown.
	 */
	void selectTip( String tipName ) {
		// indexOf gives -1 for null or an unknown name, which max turns into 0.
		tipIndex = Math.max( tips.indexOf( tipName ), 0 );
	}

	/**
	 * The name of the tip after the shown one (to show next time); null if there are no tips.
	 */
	String getNextTip() {
		// Wraps to the start: with 3 tips and tipIndex 2 this returns the first tip.
		return tips.isEmpty() ? null : tips.get( (tipIndex + 1) % tips.size() );
	}

	boolean isShowOnStartup() {
		return showOnStartupCheckBox.isSelected();
	}

	void setShowOnStartup( boolean showOnStartup ) {
		showOnStartupCheckBox.setSelected( showOnStartup );
	}

	void showDialog() {
		showTip( tipIndex );
		pack();
		setLocationRelativeTo( getOwner() );
		setVisible( true );
	}

	void bringToFront() {
		if( !isVisible() )
			setVisible( true );
		toFront();
		requestFocus();
	}

	private void showTip( int index ) {
		if( tips.isEmpty() )
			return;

		// Adding the size first keeps the result non-negative for the -1 step: (-1 + 3) % 3 = 2,
		// and 3 % 3 = 0 after the last tip.
		tipIndex = (index + tips.size()) % tips.size();
		URL url = getClass().getClassLoader().getResource( resourceDir + tips.get( tipIndex ) );
		try {
			// If the resource is missing, the pane keeps whatever it showed before.
			if( url != null )
				tipPane.setPage( url );
		} catch( IOException ex ) {
			// The error text replaces the page, so the user sees why the tip failed to load.
			tipPane.setText( ex.toString() );
		}
	}
}

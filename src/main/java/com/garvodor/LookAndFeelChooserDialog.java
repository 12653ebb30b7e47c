/*
 * Lists the given look and feels with single selection and the first entry preselected; the caller
 * reads the choice afterwards through getSelectedLookAndFeel. A double click on a selected entry
 * confirms the dialog like ok.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Lets the user choose one of the Look and Feels found in a JAR archive.
 */
class LookAndFeelChooserDialog
	extends BaseDialog
{
	private final MandatoryList<NamedValue2> lafList = new MandatoryList<>();

	LookAndFeelChooserDialog( LookAndFeelListPanel panel, Component owner, NamedValue2[] lafs ) {
		super( owner );
		setTitle( "Look and Feel Selection" );
		setTitleText( "Choose Look and Feel" );
		setMessageText( "The JAR archive contains several Look and Feels. Select the one to add." );

		lafList.setListData( lafs );
		lafList.setCellRenderer( new NamedValueCellRenderer( this, panel ) );
		lafList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		lafList.setMandatory( true );
		lafList.setSelectedIndex( 0 );
		lafList.addListSelectionListener( e -> {
			// The first button may not exist when the listener fires, hence the null check; it
			// stays enabled only while an entry is selected.
			if( findButton( 0 ) != null )
				findButton( 0 ).setEnabled( lafList.getSelectedValue() != null );
		} );
		lafList.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// A double click counts only when an entry is selected, so ok never runs with no
				// choice.
				if( e.getClickCount() == 2 && lafList.getSelectedValue() != null )
					ok();
			}
		} );

		getDefaultContent().setLayout( new MigLayout( "insets 0", "[300,grow,fill]", "[150,grow,fill]" ) );
		getDefaultContent().add( new JScrollPane( lafList ), "cell 0 0" );
	}

	NamedValue2 getSelectedLookAndFeel() {
		return lafList.getSelectedValue();
	}
}

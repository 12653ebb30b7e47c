/*
 * Preview side panel for a file chooser. It listens to the chooser's property changes and passes
 * the selected file to an ImagePreviewPanel. It then shows that panel's image dimension and file
 * length in two labels formatted by IconPropertyEditor. A directory change clears the preview.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * File chooser preview panel.
 */
@SuppressWarnings( "serial" )
class FilePreviewPanel
	extends JPanel
{
	final IconPropertyEditor owner;

	FilePreviewPanel( IconPropertyEditor owner, JFileChooser fileChooser ) {
		this.owner = owner;

		initComponents();

		// Runs once before the listener is added, so the labels are filled before the first
		// chooser event.
		updatePreview();
		fileChooser.addPropertyChangeListener( this::propertyChange );
	}

	private void updatePreview() {
		// Reads imageSize and fileLength from previewComponent, so it must follow each setFile
		// call.
		dimensionLabel.setText( IconPropertyEditor.formatDimension( previewComponent.imageSize ) );
		sizeLabel.setText( IconPropertyEditor.formatSize( previewComponent.fileLength ) );
	}

	private void propertyChange( PropertyChangeEvent e ) {
		String prop = e.getPropertyName();
		// A switch on a null String throws NullPointerException, so unnamed events are dropped
		// first.
		if( prop == null )
			return;

		switch( prop ) {
			case JFileChooser.DIRECTORY_CHANGED_PROPERTY:
				previewComponent.setFile( null );
				updatePreview();
				break;

			case JFileChooser.SELECTED_FILE_CHANGED_PROPERTY:
				previewComponent.setFile( (File) e.getNewValue() );
				updatePreview();
				break;

			default:
				break;
		}
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JPanel formPanel = new JPanel();
		previewComponent = new ImagePreviewPanel();
		dimensionTitleLabel = new JLabel();
		dimensionLabel = new JLabel();
		sizeTitleLabel = new JLabel();
		sizeLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 4 0 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]"));

		//======== formPanel ========
		{
			formPanel.setBorder(new TitledBorder("Preview"));
			// Preview spans both columns of the growing first row at 150 by 150; the 0 gap keeps
			// the dimension and size rows together.
			formPanel.setLayout(new MigLayout(
				"insets 2",
				// columns
				"[fill][grow,fill]",
				// rows
				"[grow,fill]"+
				"[center]0"+
				"[center]"));

			//---- previewComponent ----
			formPanel.add(previewComponent, "cell 0 0 2 1,width 150,height 150");

			//---- dimensionTitleLabel ----
			dimensionTitleLabel.setText("Dimension:");
			formPanel.add(dimensionTitleLabel, "cell 0 1");
			formPanel.add(dimensionLabel, "cell 1 1");

			//---- sizeTitleLabel ----
			sizeTitleLabel.setText("Size:");
			formPanel.add(sizeTitleLabel, "cell 0 2");
			formPanel.add(sizeLabel, "cell 1 2");
		}
		add(formPanel, "cell 0 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ImagePreviewPanel previewComponent;
	private JLabel dimensionTitleLabel;
	private JLabel dimensionLabel;
	private JLabel sizeTitleLabel;
	private JLabel sizeLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}

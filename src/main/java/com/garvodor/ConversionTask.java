package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;

/**
 * Converts forms in the background, filling the two lists that done() later hands to the owner's
 * table.
 */
class ConversionTask
	extends BackgroundTask<Object>
{
	final ConvertFormsDialog owner;
	final SourceFile[] inputComponents;
	final ArrayList convertedForms;
	final ArrayList convertedNames;

	ConversionTask( ConvertFormsDialog owner, SourceFile[] inputComponents, ArrayList convertedForms, ArrayList convertedNames ) {
		this.owner = owner;
		this.inputComponents = inputComponents;
		this.convertedForms = convertedForms;
		this.convertedNames = convertedNames;
	}

	@Override
	public Object computeResult() {
		// Any Throwable is printed and swallowed, so the task ends normally and done() shows
		// whatever was converted so far.
		try {
			// collect components and sort them, first by package and then by name
			SourceFile[] sortedComponents = ComponentConverters.sortByPackageAndName(
				ComponentConverters.collectComponents( inputComponents, this::isCancelled ) );

			// convert components
			for( final SourceFile component : sortedComponents ) {
				// Cancellation is checked before each component. Returning early keeps the results
				// already added.
				if( isCancelled() )
					return null;

				String newSource = ComponentConverters.convertToString( component );

				// show new component in table
				if( newSource != null ) {
					convertedForms.add( component );
					convertedNames.add( newSource );
				}

				// update progress bar
				EventQueue.invokeLater( () -> {
					if( owner.progressBar.isIndeterminate() ) {
						owner.progressBar.setIndeterminate( false );
						owner.progressBar.setMaximum( sortedComponents.length );
					}
					owner.progressBar.setValue( owner.progressBar.getValue() + 1 );
				} );
			}
		} catch( Throwable th ) {
			// absorb all errors and exceptions
			th.printStackTrace();
		}

		return null;
	}

	@Override
	public void done() {
		owner.conversionTask = null;

		// remove progress bar
		owner.progressBar.setVisible( false );

		// show message about converted forms
		owner.setMessageCount( convertedForms.size() );

		// show converted forms in table
		owner.tableModel.setForms(
			(SourceFile[]) convertedForms.toArray( new SourceFile[convertedForms.size()] ),
			(String[]) convertedNames.toArray( new String[convertedNames.size()] ) );

		// show message that no forms were found
		owner.scrollPane.setCanvasModel( convertedForms.isEmpty() ? new TextBuilder(
			"No convertable forms found", 0, -1, TextStyle.PLAIN ) : null );

		// enable buttons
		owner.setControlsEnabled( !convertedForms.isEmpty() );
	}
}

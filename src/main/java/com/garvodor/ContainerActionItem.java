package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Action that sets a layout manager on the owner's containers.
 */
class ContainerActionItem
	extends SharedAction
{
	private final String bundleKey;
	final LayoutClassMenu owner;

	ContainerActionItem( LayoutClassMenu owner, String labelStrKey, String bundleKey ) {
		super( 2 );
		this.owner = owner;

		configure( labelStrKey, null, null, null, null );

		this.bundleKey = bundleKey;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Nothing happens if the document's close handler refuses.
		if ( !owner.context.canModify() )
			return;

		Window ownerWindow = findWindow( e );

		// make sure library is available
		if ( !LibraryChecker.ensureLibrary( bundleKey, owner.context.getProject(), ownerWindow ) )
			return;

		// set layout manager
		for ( FormContainer container : owner.containers )
			LayoutManagerUtils.setLayoutManager( container, bundleKey, owner.context, ownerWindow );
	}
}

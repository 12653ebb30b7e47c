/*
 * Installs one shared drop listener on Swing components, optionally on their whole child tree, and
 * handles files dragged onto them. Drag events are screened by isAcceptableDrag, which rejects
 * anything but a copy or move of a file list. drop repeats that check and hands accepted drops to
 * handleFileDrop. That method finds the enclosing DesignerWindow, accepts the drop as a copy, and
 * routes each dropped regular file by its lower-cased name to the window's DesignWorkspace: one
 * suffix opens a file, another opens a form, and a file with a registered converter is imported.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Allows dropping files on designer windows to open or import them.
 */
class FileDropListener
	implements DropTargetListener
{
	/**
	 * A single listener serves every drop target; the class has no instance fields, so sharing it
	 * keeps no per-component state.
	 */
	private static final FileDropListener INSTANCE = new FileDropListener();

	static void installDropTarget( Component component ) {
		installDropTarget(component, true);
	}

	static void installDropTarget( Component component, boolean recursive ) {
		// A component that already has a drop target keeps it, but the recursion below still
		// visits its children.
		if (component.getDropTarget() == null)
			new DropTarget(component, INSTANCE);

		// Only children present now are covered; components added later get no drop target unless
		// this is called again.
		if (recursive && component instanceof Container) {
			Component[] kids = ((Container)component).getComponents();
			for (Component kid : kids)
				installDropTarget(kid, true);
 		}
 	}

	@Override
	public void dragEnter( java.awt.dnd.DropTargetDragEvent evt ) {
		if (!isAcceptableDrag( evt ))
			evt.rejectDrag();
	}

	@Override
	public void dragExit( java.awt.dnd.DropTargetEvent evt ) {
	}

	@Override
	public void dragOver( java.awt.dnd.DropTargetDragEvent evt ) {
		if (!isAcceptableDrag( evt ))
			evt.rejectDrag();
	}

	@Override
	public void dropActionChanged( java.awt.dnd.DropTargetDragEvent evt ) {
		if (!isAcceptableDrag( evt ))
			evt.rejectDrag();
	}

	@Override
	public void drop( DropTargetDropEvent evt ) {
		if (!isAcceptableDrop( evt )) {
			evt.rejectDrop();
			return;
		}

		// only file lists are handled
		if (evt.isDataFlavorSupported( DataFlavor.javaFileListFlavor ))
			handleFileDrop( evt );
		else
			evt.rejectDrop();
	}

	private static void handleFileDrop( DropTargetDropEvent evt ) {
		// find designer window and its main panel
		Component dropComponent = evt.getDropTargetContext().getComponent();
		Window dropWindow = (dropComponent instanceof Window)
				? (Window)dropComponent : SwingUtilities.windowForComponent( dropComponent );
		// Drops on components outside a DesignerWindow are rejected, including a component not yet
		// in any window, where windowForComponent gives null.
		if (!(dropWindow instanceof DesignerWindow)) {
			evt.rejectDrop();
				return;
		}
		DesignWorkspace mainPanel = ((DesignerWindow)dropWindow).getMainPanel();

		evt.acceptDrop( DnDConstants.ACTION_COPY );

		try {
			// get files being dropped
			Object[] files = ((List<?>)
					evt.getTransferable().getTransferData( DataFlavor.javaFileListFlavor )).toArray();
			// Completion is signalled as soon as the list is read, before any file is opened or
			// imported.
			evt.dropComplete( true );

			// Passes true for the first form opened or imported and false for every later one in
			// the same drop, e.g. three form files give true, false, false.
			boolean alwaysCreateNewForm = true;

			// loop over files, open some and import others
			String openFileSuffix = ResourceStrings.getString( 768 );
			String openFormSuffix = ResourceStrings.getString( 1024 );
			for (Object f : files) {
				File file = (File) f;
				// Directories and entries that no longer exist are skipped without any message.
				if (!file.isFile() || !file.exists())
					continue;

				// Lower-casing the name makes suffix matching ignore the file name's case; the
				// suffixes are compared exactly as loaded.
				String fileName = file.getName().toLowerCase();
				if (fileName.endsWith( openFileSuffix )) {
					mainPanel.openFile( file );
				} else if (fileName.endsWith( openFormSuffix )) {
					mainPanel.openForm( file, alwaysCreateNewForm );
					alwaysCreateNewForm = false;
				} else if (ComponentConverters.hasConverter( new FileResource( file ) )) {
					// other file with a converter: import it
					mainPanel.importFormClass( file, alwaysCreateNewForm );
					alwaysCreateNewForm = false;
				}
			}
		} catch (java.io.IOException|UnsupportedFlavorException ex) {
			evt.rejectDrop();
		} catch (Exception ex) {
			// Any other failure while opening is only printed, and the drop has already been
			// reported complete.
			ex.printStackTrace();
		}
	}

	/**
	 * Tests if the drag operation is acceptable.
	 * @return true, if drag is acceptable, false if otherwise
	 */
	public static boolean isAcceptableDrag( java.awt.dnd.DropTargetDragEvent evt ) {
		int dropAction = evt.getDropAction();
 		// Link actions and transfers without a file list give false, e.g. dragging plain text is
 		// refused.
 		return (dropAction == DnDConstants.ACTION_COPY || dropAction == DnDConstants.ACTION_MOVE) &&
				evt.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
	}

	/**
	 * Tests if the drop operation is acceptable.
	 * @return true, if drop is acceptable, false if otherwise
	 */
	public static boolean isAcceptableDrop( java.awt.dnd.DropTargetDropEvent evt ) {
		int dropAction = evt.getDropAction();
		return (dropAction == DnDConstants.ACTION_COPY || dropAction == DnDConstants.ACTION_MOVE) &&
				evt.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
	}
}

/*
 * Accepts files dropped onto a file-open dialog by putting the path of the first dropped file into
 * its file field. registerDropTarget attaches one shared listener to a component and, if asked, to
 * all of its descendants. During a drag, only copy or move actions that carry a file list are
 * allowed. On drop, the target component or its nearest FormDialog ancestor must be a
 * FormFileOpenDialog, or the drop is rejected.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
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

class FileDropHandler implements DropTargetListener {
    /**
     * Private so that the single INSTANCE is the only listener; it keeps no state.
     */
    private FileDropHandler() {
    }

    private static final FileDropHandler INSTANCE = new FileDropHandler();

    static void registerDropTarget(Component component, boolean descent) {
        // A component that already has a drop target keeps it, but its children are still visited
        // when descent is true.
        if (component.getDropTarget() == null) {
            new DropTarget(component, INSTANCE);
        }
        if (descent && (component instanceof Container)) {
            for (Component child : ((Container) component).getComponents()) {
                registerDropTarget(child, true);
            }
        }
    }

    @Override // java.awt.dnd.DropTargetListener
    public void dragEnter(DropTargetDragEvent dtde) {
        if (!canAcceptDrag(dtde)) {
            dtde.rejectDrag();
        }
    }

    @Override // java.awt.dnd.DropTargetListener
    public void dragExit(DropTargetEvent dte) {
    }

    @Override // java.awt.dnd.DropTargetListener
    public void dragOver(DropTargetDragEvent dtde) {
        if (!canAcceptDrag(dtde)) {
            dtde.rejectDrag();
        }
    }

    @Override // java.awt.dnd.DropTargetListener
    public void dropActionChanged(DropTargetDragEvent dtde) {
        if (!canAcceptDrag(dtde)) {
            dtde.rejectDrag();
        }
    }

    @Override // java.awt.dnd.DropTargetListener
    public void drop(DropTargetDropEvent dtde) {
        if (!canAcceptDrop(dtde)) {
            dtde.rejectDrop();
        } else if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            handleDrop(dtde);
        } else {
            dtde.rejectDrop();
        }
    }

    private static void handleDrop(DropTargetDropEvent dtde) {
        Component component = dtde.getDropTargetContext().getComponent();
        // Null when the component is neither a FormDialog nor inside one, which fails the check
        // below.
        FormDialog dialog = component instanceof FormDialog ? (FormDialog) component : (FormDialog) SwingUtilities.getAncestorOfClass(FormDialog.class, component);
        if (!(dialog instanceof FormFileOpenDialog)) {
            dtde.rejectDrop();
            return;
        }
        FormFileOpenDialog fileDialog = (FormFileOpenDialog) dialog;
        // The drop must be accepted before its data is read.
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List<File> fileList = (List) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // Only the first file counts. An empty list leaves the field unchanged but still
            // completes the drop as successful.
            if (fileList.size() > 0) {
                File file = fileList.get(0);
                fileDialog.fileField.setText(file.getAbsolutePath());
                FormDialog.focusLater(fileDialog.fileField);
            }
            dtde.dropComplete(true);
        } catch (IOException | UnsupportedFlavorException e) {
            // A failed read rejects the drop after it was accepted above.
            dtde.rejectDrop();
        } catch (Exception ex) {
            // Other exceptions are only printed, without calling dropComplete or rejectDrop.
            ex.printStackTrace();
        }
    }

    /**
     * Called for enter, over and action-changed events alike, so a drag that switches to another
     * action partway through is rejected from then on.
     */
    public static boolean canAcceptDrag(DropTargetDragEvent event) {
        int dropAction = event.getDropAction();
        // Only copy and move are accepted, and only for file lists. Link drops are
        // rejected.
        return (dropAction == DnDConstants.ACTION_COPY || dropAction == DnDConstants.ACTION_MOVE) && event.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }

    /**
     * Repeats the drag rule because DropTargetDropEvent and DropTargetDragEvent share no type that
     * offers getDropAction.
     */
    public static boolean canAcceptDrop(DropTargetDropEvent event) {
        int dropAction = event.getDropAction();
        return (dropAction == DnDConstants.ACTION_COPY || dropAction == DnDConstants.ACTION_MOVE) && event.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }
}

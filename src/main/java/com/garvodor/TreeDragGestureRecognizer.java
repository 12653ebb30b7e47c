package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

//---- class TreeDragGestureRecognizer --------------------------------------

public class TreeDragGestureRecognizer
	extends FormDragGestureRecognizer
{
	public TreeDragGestureRecognizer(DragSource ds, Component c, int actions, DragGestureListener dgl) {
		super( ds, c, actions, dgl );
	}

	@Override
	protected boolean shouldConsume( MouseEvent e )
	{
		JTree tree = (JTree) getComponent();
		TreePath selPath = tree.getPathForLocation( e.getX(), e.getY() );

		// consume presses on already selected paths
		return (selPath != null && tree.isPathSelected( selPath ));
	}

	/**
	 * Set on press and read on release, so the release knows whether its press was consumed.
	 */
	private boolean wasConsumed;

	@Override
	protected void afterPress( MouseEvent e ) {
		wasConsumed = e.isConsumed();
	}

	/**
	 * Start editing if user clicked icon or text of already selected tree node.
	 */
	@Override
	protected void afterRelease( MouseEvent e )
	{
		// Only consumed presses lead to editing, for example presses on an already selected path
		// (see shouldConsume). A release consumed before it reached here (a click of the add mode,
		// which consumes its press too) is no click on the node.
		if( !wasConsumed || e.isConsumed() )
			return;

		JTree tree = (JTree) e.getSource();

		// if tree does not have focus, request focus
		if( !tree.hasFocus() && tree.isRequestFocusEnabled() )
			tree.requestFocus();

		// get path under mouse pointer
		final int x = e.getX();
		final int y = e.getY();
		TreePath path = tree.getClosestPathForLocation( x, y );
		if( path == null )
			return;

		// ignore locations below the row
		Rectangle pathBounds = tree.getPathBounds( path );
		// getClosestPathForLocation also returns the last row for clicks below all rows; this
		// check rejects them.
		if( y >= pathBounds.y + pathBounds.height )
			return;

		// toggle expanded/collapsed state if user clicked the
		// expand/collapse control
		if( SwingUtilities.isLeftMouseButton( e ) )
			checkExpandControlClick( tree, path, x, y );

		// Only clicks on the node's icon or text start editing or fall back to selecting.
		if( x >= pathBounds.x && x < pathBounds.x + pathBounds.width ) {
			// try starting cell editing
			if( !startEditingViaReflection( tree, path, e ) )
				invokeSelectPathForEvent( tree, path, e );
		}
	}

	private void invokeSelectPathForEvent( JTree tree, TreePath path, MouseEvent e )
	{
		// BasicTreeUI is not reached by reflection on Java 9 or later, where the module system
		// restricts setAccessible on JDK internals, so this does nothing there.
		if( VersionUtil.JAVA_9_OR_LATER )
			return;

		try {
			BasicTreeUI basicTreeUI = (BasicTreeUI) tree.getUI();

			Method m = BasicTreeUI.class.getDeclaredMethod(
				"selectPathForEvent", new Class<?>[] { TreePath.class, MouseEvent.class } );
			m.setAccessible( true );
			m.invoke( basicTreeUI, path, e );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	private boolean startEditingViaReflection( JTree tree, TreePath path, MouseEvent e )
	{
		// Java 9 or later uses the public API. Success means the tree actually entered editing.
		if( VersionUtil.JAVA_9_OR_LATER ) {
			tree.startEditingAtPath( path );
			return tree.isEditing();
		} else {
			try {
				BasicTreeUI basicTreeUI = (BasicTreeUI) tree.getUI();

				Method m = BasicTreeUI.class.getDeclaredMethod(
					"startEditing", new Class<?>[] { TreePath.class, MouseEvent.class } );
				m.setAccessible( true );
				// Any reflection failure is printed and counts as not editing, so the caller falls
				// back to selecting the path.
				return (Boolean) m.invoke( basicTreeUI, path, e );
			} catch( Exception ex ) {
				ex.printStackTrace();
				return false;
			}
		}
	}

	private void checkExpandControlClick( JTree tree, TreePath path, int x, int y )
	{
		if( VersionUtil.JAVA_9_OR_LATER )
			return;

		try {
			BasicTreeUI basicTreeUI = (BasicTreeUI) tree.getUI();
			Method m = BasicTreeUI.class.getDeclaredMethod(
				"checkForClickInExpandControl", new Class<?>[] { TreePath.class, int.class, int.class } );
			m.setAccessible( true );
			m.invoke( basicTreeUI, path, x, y );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
}

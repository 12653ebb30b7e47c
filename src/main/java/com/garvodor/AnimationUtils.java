/*
 * Works out which ProgressFactory animation kind applies to a component and whether an animated
 * effect should be skipped for it. The lookup walks up the parent chain reading the
 * "lafwidgets.animationKind" client property. It crosses a popup to that popup's invoker, then
 * falls back to the UIManager value and finally to ProgressFactory.DEFAULT.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class AnimationUtils
{
	public static final String PREVIEW_MODE_KEY = "lafwidgets.internal.previewMode";
	
	private AnimationUtils()
	{
	}
	
	public static ProgressFactory findAnimationKind( Component c )
	{
		JPopupMenu popup = null;
		
		// search for animation kind in ancestors components
		while( c != null ) {
			if( c instanceof JComponent ) {
				Object animationKind = ((JComponent)c).getClientProperty( "lafwidgets.animationKind" );
				if( animationKind instanceof ProgressFactory )
					return (ProgressFactory) animationKind;
			}
			if( c instanceof JPopupMenu )
				popup = (JPopupMenu) c;

			c = c.getParent();
		}

		// Each popup met while climbing overwrites the last, so the outermost one is kept and the
		// search resumes from its invoker; a null invoker goes straight to the UIManager fallback.
		if( popup != null )
			return findAnimationKind( popup.getInvoker() );

		// animation kind not found --> check UIManager for default
		Object animationKind = UIManager.get( "lafwidgets.animationKind" );
		if( animationKind instanceof ProgressFactory )
			return (ProgressFactory) animationKind;

		return ProgressFactory.DEFAULT;
	}

	public static boolean shouldSkipAnimation( Component c, AnimatedEffect effect )
	{
		// Because of short-circuiting, the filter registry is consulted only when the resolved
		// kind is not NONE.
		return findAnimationKind( c ) == ProgressFactory.NONE ||
			!EditorFilterRegistry.getInstance().accepts( effect, c );
	}
}

/*
 * Base for actions that line up two or more form components. Each component's x and y come from
 * its layout constraints. Width and height also come from the constraints, falling back to the
 * live Swing component's size when none is set.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;

abstract class AlignAction
	extends ComponentAction
{
	final NullLayoutSupport context;
	public AlignAction(NullLayoutSupport support, FormDesignerPanel designer, FormComponent[] targetComponents )
	{
		super( designer, targetComponents, null );
		context = support;
	}

	@Override
	protected boolean isApplicableFor(FormComponent[] targetComponents )
	{
		// With zero or one target the action stays disabled.
		return targetComponents.length > 1;
	}

	protected int getX( FormComponent comp )
	{
		return comp.getConstraints().getPropertyInt( "x" );
	}

	protected int getY( FormComponent comp )
	{
		return comp.getConstraints().getPropertyInt( "y" );
	}

	protected int getWidth( FormComponent comp )
	{
		int width = comp.getConstraints().getPropertyInt( "width", -1 );
		// A missing constraint yields -1, so the rendered width is used instead. If no Swing
		// component is found, -1 is returned.
		if( width < 0 ) {
			Component c = getSwingComponent( comp );
			if( c != null )
				width = c.getWidth();
		}
		return width;
	}

	protected int getHeight( FormComponent comp )
	{
		int height = comp.getConstraints().getPropertyInt( "height", -1 );
		if( height < 0 ) {
			Component c = getSwingComponent( comp );
			if( c != null )
				height = c.getHeight();
		}
		return height;
	}

	protected Component getSwingComponent( FormComponent comp ) {
		return ComponentWrappers.unwrapComponent(context.getListener().getComponentNode( comp ) );
	}
}

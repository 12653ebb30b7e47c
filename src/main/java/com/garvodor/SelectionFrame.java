package com.garvodor;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * The eight handles can be identified by numbers from 1 to 8:
 * <pre>
 *	8	1	2
 *	7		3
 *	6	5	4
 * </pre>
 */
public class SelectionFrame
	extends SelectableComponent
	implements SwingConstants
{
	/**
	 * Handle number n uses bit n - 1, so HANDLE_NORTH is 1 and HANDLE_NORTH_WEST is 128.
	 */
	public static final int	HANDLE_NORTH	= (1 << 0);
	public static final int	HANDLE_NORTH_EAST	= (1 << 1);
	public static final int	HANDLE_EAST	= (1 << 2);
	public static final int	HANDLE_SOUTH_EAST	= (1 << 3);
	public static final int	HANDLE_SOUTH	= (1 << 4);
	public static final int	HANDLE_SOUTH_WEST	= (1 << 5);
	public static final int	HANDLE_WEST	= (1 << 6);
	public static final int	HANDLE_NORTH_WEST	= (1 << 7);

	/**
	 * Three of the four corners: top right, bottom right and top left.
	 */
	public static final int	HANDLES_MIXED	= (HANDLE_NORTH_EAST | HANDLE_SOUTH_EAST | HANDLE_NORTH_WEST);
	public static final int	HANDLES_ALL	= (HANDLE_NORTH | HANDLE_NORTH_EAST | HANDLE_EAST | HANDLE_SOUTH_EAST | HANDLE_SOUTH | HANDLE_SOUTH_WEST | HANDLE_WEST | HANDLE_NORTH_WEST);


	/**
	 * Creates a selection frame with no handles.
	 */
	public SelectionFrame()
	{
		this( 0 );
	}

	/**
	 * Creates a selection frame with the specified handles.
	 */
	public SelectionFrame( int activeHandles )
	{
		setSensitive( true );

		// create handles
		for( int i = 1; i <= 8; i++ )
		{
			// Even numbers are corners. An inactive corner still gets an IconWell, so all four
			// corner slots are filled; layout moves them without null checks. Inactive side slots
			// stay null.
			if( (activeHandles &
				(1 << (i - 1))) != 0 )
			{
				this.handles[i - 1] = new ResizeHandle( this, i );
			}
			else
			{
				// inactive corner handles get a placeholder
				if( (i % 2) == 0 )
					this.handles[i - 1] = new IconWell();
			}
		}

		// add handles
		for( Figure handle : this.handles )
		{
			if( handle != null )
				add( handle );
		}

		// create body as last component
		this.body = new ColorSwatch();
		add( this.body );
	}

	@Override
	public void setForeground( Color fg )
	{
		this.body.setForeground( fg );
		super.setForeground( fg );
	}

	/* ---- SelectionFrame ---------------------------------*/

	/**
	 * Get the component to which this handle belongs.
	 *
	 * @return The component to which this handle belongs or {@code null},
	 *		 if handle does not belong to a component.
	 */
	public ComponentChangeListener getTarget()
	{
		return this.target;
	}

	/**
	 * Set the component to which this handle belongs.
	 */
	public void setTarget( ComponentChangeListener target )
	{
		this.target = target;

		// update targets of all handles
		for( Figure handle : this.handles )
		{
			if( handle != null &&
				handle instanceof ResizeHandle )
				((ResizeHandle) handle).setTarget( target );
		}
	}

	/**
	 * Creates a drag action for this selection frame's drag-sensitive
	 * components.
	 *
	 * @param e The MouseEvent that initiated the drag operation.
	 * @return	The created MouseAction; may be null if no action
	 *		should be initiated.
	 */
	@Override
	public MouseDragListener createDragListener( MouseEvent e )
	{
		// Only a drag on a frame that has a target starts a move; every other event gives no
		// action.
		return (e.getID() != MouseEvent.MOUSE_DRAGGED || this.target == null)
			? null
			: new MoveDragListener( this.target, getDropTarget().getFeedbackLayer(), this,
				getDropTarget().getCursorHandler().getSelectedComponents(), -1 );
	}

	/**
	 * Get the handle with the specified number.
	 *
	 * @return The handle with the specified number
	 *		 or {@code null}, if the handle does not exists.
	 */
	public Figure getHandle( int number )
	{
		// Numbers run from 1 to 8; anything else throws ArrayIndexOutOfBoundsException.
		return this.handles[number - 1];
	}

	/**
	 * Set the handle with the specified number.
	 */
	public void setHandle( int number, Figure handle )
	{
		// remove old handle
		if( this.handles[number - 1] != null )
			remove2( this.handles[number - 1] );

		// Layout expects the four corner slots to stay non-null; side slots may be null.
		this.handles[number - 1] = handle;

		// add handle
		if( handle != null )
			add( handle );
	}

	/**
	 * Get the body component.
	 */
	public Figure getBody()
	{
		return this.body;
	}

	/**
	 * Reset background of handles.
	 */
	public void resetHandleBackground()
	{
		for( Figure handle : this.handles )
		{
			if( handle != null )
				handle.setBackground( ResizeHandle.DEFAULT_COLOR );
		}
	}

	/**
	 * Apply background to handle selection frames.
	 */
	public void applyHandleBackground()
	{
		for( Figure handle : this.handles )
		{
			if( handle instanceof ResizeHandle )
				handle.setBackground( ResizeHandle.SELECTION_COLOR );
			else if( handle instanceof IconWell )
				handle.setBackground( IconWell.SELECTION_COLOR );
		}
	}

	/**
	 * Get selection frame's label.
	 */
	public String getLabelText()
	{
		return (this.label != null) ? this.label.getTipText() : null;
	}

	/**
	 * Set selection frame's label.
	 */
	public void setLabelText( String text )
	{
		// The label is created on the first non-null text and then reused; null text removes and
		// discards it.
		if( text != null )
		{
			if( this.label == null )
				this.label = new TooltipPanel();
			this.label.setTipText( text );
			add( this.label );
		}
		else if( this.label != null )
		{
			remove2( this.label );
			this.label = null;
		}
	}

	/**
	 * Set visibility of selection frame's label.
	 */
	public void setLabelVisible( boolean visible )
	{
		if( this.label != null )
			this.label.setVisible( visible );
	}

	@Override
	public void setBounds( int x, int y, int width, int height )
	{
		// The label shows only while the frame has a positive size, which overrides
		// setLabelVisible.
		if( this.label != null )
			this.label.setVisible( width > 0 && height > 0 );

		// resize body
		this.body.setBounds( 0, 0, width, height );

		super.setBounds( x, y, width, height );
	}

	@Override
	protected void layout()
	{
		// Handles straddle the frame's edges. The label goes below the bottom handles, dotSize / 2
		// * 2 pixels under the frame.
		int dotSize = ScaleUtils.scale( 7 );

		// left coordinates of the handles
		int left = -(dotSize / 2);
		// (dotSize / 2 * 2) rounds an odd size down to even. With dotSize 7 and width 100, left is
		// -3, right is 96 and center is 46.
		int right = left + getWidth() + (dotSize / 2 * 2) - dotSize;
		int center = left + ((getWidth() + (dotSize / 2 * 2) - dotSize) / 2);

		// top coordinates of the handles
		int top = -(dotSize / 2);
		int bottom = top + getHeight() + (dotSize / 2 * 2) - dotSize;
		int middle = top + ((getHeight() + (dotSize / 2 * 2) - dotSize) / 2);

		// lay out corner handles
		this.handles[8 - 1].setLocation( left, top );
		this.handles[2 - 1].setLocation( right, top );
		this.handles[4 - 1].setLocation( right, bottom );
		this.handles[6 - 1].setLocation( left, bottom );

		// lay out optional side handles
		if( this.handles[1 - 1] != null )
			this.handles[1 - 1].setLocation( center, top );
		if( this.handles[3 - 1] != null )
			this.handles[3 - 1].setLocation( right, middle );
		if( this.handles[5 - 1] != null )
			this.handles[5 - 1].setLocation( center, bottom );
		if( this.handles[7 - 1] != null )
			this.handles[7 - 1].setLocation( left, middle );

		// place label
		if( this.label != null )
			this.label.setLocation( 0, getHeight() + (dotSize / 2 * 2) );
	}


	private ComponentChangeListener target;

	// a SelectionFrame has 8 handles.
	// use a null if handle does not exist
	private final Figure[]	handles = new Figure[8];

	// component body
	private final Figure					body;

	// optional label below the body
	private TooltipPanel						label;
}

/*
 * Lays out a JSplitPane in the form designer, keeping at most two children under the string
 * constraints "left" and "right", with top and bottom used only as display names for vertical
 * splits. Real children and disabled placeholder labels are swapped into each side through
 * placeLeftComponent and placeRightComponent, while leftComponent and rightComponent record what
 * occupies each side. Drop handling splits the pane into two halves with getAreaRectangles and
 * turns a point or an insert index into a ComponentPlacement. Inserts and drops rewrite existing
 * constraints so that a new left child pushes the old one to the right. Constraint properties and
 * generated add code map the stored values to orientation-specific labels and setter calls.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * LayoutHandler for JSplitPane.
 */
public class Host
	extends BaseLayoutHandler
{
	/**
	 * Side names shown on placeholders and in drop feedback; which pair is used depends on
	 * isHorizontalSplit at the moment the text is set.
	 */
	private static final String leftText = "Left";
	private static final String rightText = "Right";
	private static final String topText = "Top";
	private static final String bottomText = "Bottom";

	/**
	 * Real child on each side, or null while that side holds a placeholder label; removeChild,
	 * getLayoutValue and the drop checks compare children against these by identity.
	 */
	Component leftComponent;
	Component rightComponent;

	/**
	 * Placeholder shown on an empty side; set back to null once a real component takes that side,
	 * so updateLabels skips it.
	 */
	private JLabel leftLabel;
	private JLabel rightLabel;

	/**
	 * Built on the first getConstraintsProperties call and shared by all instances; both arrays
	 * are filled together.
	 */
	private static PropertyDescriptor[] horizontalDescriptors;
	private static PropertyDescriptor[] verticalDescriptors;

	@Override
	public LayoutAdapter createLayout( LayoutContainer container, FormLayoutManager designLayout ) {
		return null;
	}

	@Override
	public void layoutContainer( final LayoutContainer container, FormContainer designContainer,
		LayoutAdapter layoutAdapter )
	{
		// The superclass runs first; afterwards both sides are reset to placeholders, which also
		// sets leftComponent and rightComponent to null, and a listener then relabels the
		// placeholders whenever the orientation changes.
		super.layoutContainer( container, designContainer, layoutAdapter );

		JSplitPane splitPane = (JSplitPane) container.getTarget();

		// place empty labels
		placeLeftComponent( splitPane, null );
		placeRightComponent( splitPane, null );

		// add listener that handles changes of the orientation property
		splitPane.addPropertyChangeListener( "orientation", e -> updateLabels() );
	}

	private JLabel createPlaceholderLabel( boolean isLeft ) {
		JLabel label = new JLabel();
		label.setHorizontalAlignment( SwingConstants.CENTER );
		label.setBorder( EmptyInsetsBorder.DEFAULT_BORDER );
		label.setEnabled( false );

		// Label text follows the current orientation: for example, a vertical split with isLeft
		// true shows Top, and updateLabels rewrites the text if the orientation changes later.
		label.setText( isHorizontalSplit() ? (isLeft ? leftText : rightText) : (isLeft ? topText : bottomText) );
		return label;
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public Class<?> getConstraintsClass() {
		// Constraints are plain strings such as left or right.
		return String.class;
	}

	@Override
	public void addChild( LayoutContainer container, ComponentView view, Object constraints, int index ) {
		Container c = ComponentWrappers.unwrapContainer( container );
		Component comp = ComponentWrappers.unwrapComponent( view );
		JSplitPane splitPane = (JSplitPane) c;
		// top and bottom are accepted as synonyms for left and right; any other constraint falls
		// through to a plain Container.add at the given index.
		if( "left".equals( constraints )  || "top".equals( constraints ) )
			placeLeftComponent( splitPane, comp );
		else if( "right".equals( constraints )  || "bottom".equals( constraints ) )
			placeRightComponent( splitPane, comp );
		else
			c.add( comp, constraints, index );
	}

	@Override
	public void removeChild( LayoutContainer container, ComponentView view ) {
		Container c = ComponentWrappers.unwrapContainer( container );
		Component comp = ComponentWrappers.unwrapComponent( view );
		JSplitPane splitPane = (JSplitPane) c;
		// Identity check against the tracked children: removing a side's component puts a
		// placeholder there instead of leaving the side empty.
		if( comp == leftComponent )
			placeLeftComponent( splitPane, null );
		else if( comp == rightComponent )
			placeRightComponent( splitPane, null );
		else
			c.remove( comp );
	}

	private void placeLeftComponent( JSplitPane splitPane, Component comp ) {
		// The field is updated before the split pane, so getLayoutValue and the drop checks see
		// the new occupant; a null comp installs a fresh placeholder label.
		leftComponent = comp;
		if( comp != null ) {
			leftLabel = null;
			splitPane.setLeftComponent( comp );
		} else {
			leftLabel = createPlaceholderLabel( true );
			splitPane.setLeftComponent( leftLabel );
		}
	}

	private void placeRightComponent( JSplitPane splitPane, Component comp ) {
		rightComponent = comp;
		if( comp != null ) {
			rightLabel = null;
			splitPane.setRightComponent( comp );
		} else {
			rightLabel = createPlaceholderLabel( false );
			splitPane.setRightComponent( rightLabel );
		}
	}

	@Override
	public Object getLayoutValue( ComponentView view ) {
		Component comp = ComponentWrappers.unwrapComponent( view );
		// Reports left or right even for vertical splits, since those are the stored values; a
		// component on neither side yields null.
		return (comp == leftComponent)
			? "left"
			: ((comp == rightComponent)
				? "right"
				: null);
	}

	/**
	 * Moves a view by removing it and re-adding it with index -1, so addChild picks the side from
	 * newConstraints; for example, right replaces whatever holds the right side.
	 */
	@Override
	public void setLayoutValue( ComponentView view, Object newConstraints ) {
		// remove view from current parent
		removeChild( getFormModel(), view );

		// add view with new constraints
		addChild( getFormModel(), view, newConstraints, -1 );
	}

	@Override
	public DragEventBase resolveState( DragEventBase ev ) {
		// For a move, the selection is limited to the number of free sides: one empty side gives
		// 1, two empty sides give 2, and a full pane also gives 2.
		if( "move".equals( ev.getPayload() ) ) {
			// get number of free areas
			int count = (leftComponent == null ? 1 : 0) +
					    (rightComponent == null ? 1 : 0);

			// if both areas of the split pane are occupied, use two
			if( count == 0 )
				count = 2;

			return SelectionUtils.limitSelection( count, (DragEvent) ev );
		} else
			return ev;
	}

	@Override
	public ComponentChangeListener create( DragEventBase ev ) {
		// Moves get a ComponentLayoutPolicy bound to this handler; other payloads use the
		// superclass listener.
		if( "move".equals( ev.getPayload() ) )
			return new ComponentLayoutPolicy( this );
		else
			return super.create( ev );
	}

	@Override
	public ComponentPlacement createAction( LayoutLocation loc ) {
		Point p = loc.getLocation();

		// Hit testing uses the halves without insets, while the returned bounds use the inset
		// halves; a point in an occupied half, or in neither half, yields null.
		Rectangle[] areaBounds = getAreaRectangles( false );
		Rectangle[] areaBoundsWithInsets = getAreaRectangles( true );

		String constraints = null;
		int placementIndex = -1;
		Rectangle placementBounds = null;
		String placementLabel = null;
		if( areaBounds[0].contains( p ) ) {
			if( leftComponent != null )
				return null;  // left area is occupied

			constraints = "left";
			// Only the left placement carries index 0; the right placement keeps -1.
			placementIndex = 0;
			placementBounds = areaBoundsWithInsets[0];
			placementLabel = isHorizontalSplit() ? leftText : topText;
		} else if( areaBounds[1].contains( p ) ) {
			if( rightComponent != null )
				return null;  // right area is occupied

			constraints = "right";
			placementBounds = areaBoundsWithInsets[1];
			placementLabel = isHorizontalSplit() ? rightText : bottomText;
		} else
			return null;  // not in any area

		FormLayoutConstraints formConstraints = new FormLayoutConstraints( String.class, constraints );
		return new ComponentPlacement( formConstraints, placementIndex, placementBounds, placementLabel );
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest group ) {
		// Validates inserting the group's components at an index: with both sides filled, only one
		// direct child may move, and only to the opposite side; otherwise the total may not exceed
		// two and, unless the group is nested, none of them may already be a child here.
		FormContainer formContainer = getRootContainer();
		FormComponent ffc[] = group.getComponents();
		int ix = group.getIndex();

		// negative index: place after the existing components
		if( ix < 0 )
			ix = formContainer.getComponentCount();

		if( formContainer.getComponentCount() >= 2 ) {
			// both areas occupied: only a single component of this split pane may move to the other area
			if( group.isNested() || ffc == null || ffc.length > 1 || ffc[0].getParent() != formContainer )
				return null;

			// Example: component 0 dropped at index 2 passes and lands on the right after
			// clamping, while component 0 at index 0 or 1, or component 1 at index 1 or 2, is
			// rejected.
			if( ffc[0] == formContainer.getComponent( 0 ) && ix <= 1 ||
				ffc[0] == formContainer.getComponent( 1 ) && ix >= 1 )
				return null;
		} else if( ffc != null ) {
			if( (ffc.length + formContainer.getComponentCount()) > 2 )
				return null;

			if( !group.isNested() ) {
				for( FormComponent fc : ffc ) {
					if( fc.getParent() == formContainer ) {
						return null;
					}
				}
			}
		}

		// Indices above 1 clamp to the right side, so 0 maps to left and every other index to
		// right.
		if( ix > 1 )
			ix = 1;

		String constraints = (ix == 0) ? "left" : "right";
		Rectangle bounds = getAreaRectangles( true )[ix];
		FormLayoutConstraints formConstraints = new FormLayoutConstraints( String.class, constraints );
		return new ComponentPlacement( formConstraints, ix, bounds, null );
	}

	@Override
	public boolean addDroppedComponents( FormComponent container, int position, int index,
		FormComponent[] components, boolean copy )
	{
		// Returns false only when the pane is full and the drop is not a single child of this
		// pane.
		DesignSurface dm = getListener();
		FormContainer formContainer = getRootContainer();
		int cnt = formContainer.getComponentCount();
		if( cnt == 2 && components.length == 1 && components[0].getParent() == formContainer ) {
			// swap left and right components
			FormComponent left = formContainer.getComponent( 0 );
			FormComponent right = formContainer.getComponent( 1 );
			formContainer.remove( right );
			left.getConstraints().setProperty( "value", "right" );
			formContainer.add( right, new FormLayoutConstraints( String.class, "left" ), 0 );

			// select moved component
			dm.selectComponents( components );
			return true;

		} else if( cnt == 2 )
			return false; // not swapping and already full

		// A negative index appends. Dropping at index 0 into a pane with one child rewrites that
		// child to right first, so the new one can take left.
		if( index < 0 )
			index = formContainer.getComponentCount();
		if( cnt > 0 && index == 0 )
			formContainer.getComponent( 0 ).getConstraints().setProperty( "value", "right" );

		FormDesignerPanel designer = dm.getSelectionContext();
		// At most the number of free sides is taken: with one child present and three components
		// dropped, only the first is added.
		int length = Math.min( components.length, (2 - cnt) );
		FormComponent[] children = new FormComponent[length];
		for( int i = 0; i < length; i++ ) {
			FormComponent fc = components[i];

			// clone component
			if( copy )
				fc = ComponentUtils.cloneComponent( fc, designer );
			else {
				// if the component is moved from another parent, then remove it from that parent
				if( fc.getParent() != null ) {
					// For components that still have a parent, the removal is announced through
					// the designer before removeFromParent runs.
					designer.fireFormEvent( ComponentOperation.ofComponent( fc ) );
				}
				ComponentUtils.removeFromParent( fc );
			}

			String constraints = index == 0 ? "left" : "right";
			// index++ places a second component at index 1, which is the right side.
			formContainer.add( fc, new FormLayoutConstraints( String.class, constraints ), index++ );
			children[i] = fc;
		}

		// select newly inserted components
		dm.selectComponents( children );
		return true;
	}

	@Override
	public FormComponent addComponent( FormComponent fc, ComponentPlacement ff ) {
		FormContainer designContainer = getRootContainer();
		// When the pane already has a child and the placement asks for left, component 0 is
		// relabeled right before the superclass adds the new one.
		if( designContainer.getComponentCount() > 0 &&
			"left".equals( ff.getConstraints().getProperty( "value" ) ) )
		{
			// keep old left component, but move it to right side
			designContainer.getComponent( 0 ).getConstraints().setProperty( "value", "right" );
		}

		return super.addComponent( fc, ff );
	}

	@Override
	public void applyBounds( FormComponent[] designComps, FormLayoutConstraints[] designConstraints, Rectangle[] layoutBounds, int newComponentsCount ) {
		FormContainer designContainer = getRootContainer();

		// insert at left or right, not on top of each other
		int count = Math.min( designComps.length, (2 - designContainer.getComponentCount()) );
		// A full pane adds nothing.
		if( count == 0 )
			return;
		FormComponent[] children = new FormComponent[count];

		for( int i = 0; i < count; i++ ) {
			FormComponent fc = designComps[i];
			// Checked on each iteration: into an empty pane two components become left then right;
			// into a pane with one child, the single new one becomes right.
			String value = (designContainer.getComponentCount() == 0) ? "left" : "right";
			FormLayoutConstraints constraints = new FormLayoutConstraints( String.class, value );

			// add to container
			designContainer.add( fc, constraints );
			children[i] = fc;
		}

		// select newly inserted components
		getListener().selectComponents( children );
	}

	//---- overlays ----

	@Override
	public Figure findDropTarget( Point location, boolean selectParent ) {
		// A new RegionOverlay is created for every call at the given location.
		return new RegionOverlay( this, location, getContainer() );
	}

	@Override
	public boolean canDropTo( Figure figure, Point location ) {
		// A RegionOverlay is moved to the current location; every figure is accepted.
		if( figure instanceof RegionOverlay ) {
			((RegionOverlay)figure).updateBounds( location, getContainer() );
			return true;
		}

		return true;
	}

	@Override
	public Figure getDropTarget() {
		// Positioned at the location the listener reports for this handler.
		return new SplitDividerOverlay( this, getListener().getLocation( this ), getContainer() );
	}


	//---- miscellaneous ----
	final boolean isHorizontalSplit() {
		// Casts the container to JSplitPane; any orientation other than horizontal counts as
		// vertical.
		return ((JSplitPane)getContainer()).getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
	}

	private void updateLabels() {
		if( leftLabel != null )
			leftLabel.setText( isHorizontalSplit() ? leftText : topText );
		if( rightLabel != null )
			rightLabel.setText( isHorizontalSplit() ? rightText : bottomText );
	}

	final Rectangle[] getComponentBounds() {
		Container container = getContainer();
		// An empty container falls back to the inset half areas; otherwise the actual bounds of
		// the two split pane children, real or placeholder, are returned.
		if( container.getComponentCount() == 0 )
			return getAreaRectangles( true );

		JSplitPane splitPane = (JSplitPane) container;

		return new Rectangle[] {
		    splitPane.getLeftComponent().getBounds(),
		    splitPane.getRightComponent().getBounds()
		};
	}

	/**
	 * Splits the pane into two halves along its orientation using look-and-feel insets; withInsets
	 * false undoes the inset adjustment and uses the full area starting at 0 with extent width-1.
	 */
	final Rectangle[] getAreaRectangles( boolean withInsets ) {
		Container container = getContainer();

		// get container insets for the current look and feel
		Insets containerInsets = LafThemeManager.getInsetsWith( container, getListener().getSelectionContext().getLookAndFeel() );

		int x0 = 0;
		int y0 = 0;
		int x1 = container.getWidth() - 1;
		int y1 = container.getHeight() - 1;

		x0 += containerInsets.left;
		y0 += containerInsets.top;
		x1 -= (containerInsets.left + containerInsets.right);
		y1 -= (containerInsets.top + containerInsets.bottom);

		if( !withInsets ) {
			x0 -= containerInsets.left;
			y0 -= containerInsets.top;
			x1 += (containerInsets.left + containerInsets.right);
			y1 += (containerInsets.top + containerInsets.bottom);
		}

		Rectangle[] bounds = new Rectangle[2];
		if( isHorizontalSplit() ) {
			// Example: width 201 with no insets gives x1=200 and c=100, so the left half spans x 0
			// with width 100 and the right half starts at 100 with width 100; the height is y1,
			// one less than the container height.
			int c = x0 + x1/2;
			bounds[0] = new Rectangle( x0, y0, c-x0, y1 );
			bounds[1] = new Rectangle( c, y0, x0+x1-c, y1 );
		} else {
			int c = y0 + y1/2;
			bounds[0] = new Rectangle( x0, y0, x1, c-y0 );
			bounds[1] = new Rectangle( x0, c, x1, y0+y1-c );
		}

		return bounds;
	}

	//---- JavaBeans ----------------------------------------------------------

	private static final Object[] horizontalEnumValues = {
		"Left", "left", "JSplitPane.LEFT",
		"Right", "right", "JSplitPane.RIGHT"
	};
	/**
	 * Same stored values left and right as the horizontal list, but named Top and Bottom.
	 */
	private static final Object[] verticalEnumValues = {
		"Top", "left", "JSplitPane.TOP",
		"Bottom", "right", "JSplitPane.BOTTOM"
	};

	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		int orientation = ((JSplitPane)getContainer()).getOrientation();
		// Builds both descriptor arrays on the first call; an IntrospectionException leaves both
		// empty, so no constraints property is offered.
		if( horizontalDescriptors == null ) {
			try {
				BasePropertyDescriptor cd1 = new BasePropertyDescriptor( "constraints" );
				cd1.setPropertyType( String.class );
				cd1.setValue( "enumerationValues", horizontalEnumValues );
				cd1.setValue( "swapConstraints", Boolean.TRUE );
				horizontalDescriptors = new PropertyDescriptor[] {
					cd1
				};

				BasePropertyDescriptor cd2 = new BasePropertyDescriptor( "constraints" );
				cd2.setPropertyType( String.class );
				cd2.setValue( "enumerationValues", verticalEnumValues );
				cd2.setValue( "swapConstraints", Boolean.TRUE );
				verticalDescriptors = new PropertyDescriptor[] {
					cd2
				};
			} catch( IntrospectionException ex ) {
				horizontalDescriptors = new PropertyDescriptor[] {};
				verticalDescriptors = new PropertyDescriptor[] {};
			}
		}

		// The array returned depends on the orientation read at call time.
		return (orientation == JSplitPane.HORIZONTAL_SPLIT)
			? horizontalDescriptors
			: verticalDescriptors;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean hasChanges() {
		return false;
	}

	@Override
	public String getAddCode( FormComponent fc, String contParentVar ) {
		// Orientation comes from the parent model's property, defaulting to horizontal.
		int orientation = fc.getParent().getPropertyInt( "orientation",
			JSplitPane.HORIZONTAL_SPLIT );
		String value = fc.getConstraints().getPropertyString( "value" );
		if( orientation == JSplitPane.HORIZONTAL_SPLIT ) {
			if( "left".equals( value ) )
				return "setLeftComponent(" + contParentVar + ")";
			else if( "right".equals( value ) )
				return "setRightComponent(" + contParentVar + ")";
		} else {
			if( "left".equals( value ) )
				return "setTopComponent(" + contParentVar + ")";
			else if( "right".equals( value ) )
				return "setBottomComponent(" + contParentVar + ")";
		}

		// Values other than left or right fall through to a generic add call; for example, value
		// center with variable x yields add(x, "center").
		return "add(" + contParentVar + ", \"" + value + "\")";
	}
}

/*
 * Adapts the designer to java.awt.CardLayout, where each child is a card known by a String name
 * and only one card shows at a time. Drops, moves and bound changes pass through
 * ensureCardConstraints, which keeps an incoming card name or draws a fresh one from nextCardName,
 * checking against the names already held by the root container's children. Placement previews
 * from createAction and createActionFor cover the whole card area computed by getCardBounds. The
 * class also exposes hgap and vgap as layout properties and the card name as the single
 * constraint, and turns them into constructor arguments and a string literal for generated code.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.Action;

/**
 * Layout support for java.awt.CardLayout.
 */
public class CardLayoutSupport
	extends BaseLayoutHandler
{
	@Override
	public Class<?> getLayoutClass() {
		return CardLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		// Each child's constraint is just its card name string.
		return String.class;
	}

	@Override
	public boolean hasChanges() {
		return false;
	}

	@Override
	public LayoutAdapter createLayout( LayoutContainer cont, FormLayoutManager layoutManager ) {
		// showComponent and getCardBounds cast getLayoutManager() back to NamedCardLayout, so they
		// rely on the layout built here being the one installed.
		return ComponentWrappers.wrapLayout( new NamedCardLayout( this ) );
	}

	@Override
	public void showAllComponents() {
		// show all components
		Component[] comps = getContainer().getComponents();
		// CardLayout hides every card but the current one; this makes every child visible again.
		for( Component comp : comps )
			comp.setVisible( true );
	}

	@Override
	public void showComponent( ComponentView componentDelegate ) {
		// The card to show is found by the name of the parent node the listener returns, not by
		// the name of the delegate passed in.
		componentDelegate = getListener().getParentNode( componentDelegate );
		NamedCardLayout cardLayout = (NamedCardLayout) getLayoutManager();
		cardLayout.show( getContainer(), cardLayout.nameOf(ComponentWrappers.unwrapComponent(componentDelegate)) );
	}

	@Override
	public ComponentChangeListener create( DragEventBase e ) {
		// A drag whose payload is "move" gets a ChildContainerFilter bound to this support; any
		// other drag falls back to the base handler.
		return "move".equals( e.getPayload() )
			? new ChildContainerFilter(this)
			: super.create( e );
	}

	@Override
	public ComponentPlacement createAction( LayoutLocation de ) {
		// Index -1 leaves the insert position open, and the name comes from the normalized
		// constraints, so a name clash is already resolved when the preview shows it.
		Rectangle bounds = getCardBounds();
		FormLayoutConstraints constraints = ensureCardConstraints(de.getConstraints());
		String name = constraints.getPropertyString( "value" );
		return new ComponentPlacement(constraints, -1, bounds, name);
	}

	@Override
	public ComponentPlacement createActionFor( ComponentInsertRequest compGroup ) {
		// An inserted component always gets a fresh card name and goes to the index the request
		// carries.
		String cardName = nextCardName();
		Rectangle bounds = getCardBounds();
		return new ComponentPlacement(
				new FormLayoutConstraints( String.class, cardName ),
				compGroup.getIndex(),
				bounds,
				cardName );
	}

	/**
	 * Returns new String constraints holding only a card name. CardLayout constraints from this
	 * root container keep their name; from another container they keep it unless a child here
	 * already uses it. Constraints tagged with _layout CardLayout also keep their name unless
	 * taken. Null or other constraints get a fresh name, e.g. card2 dragged in from another card
	 * panel while card2 exists here becomes the next free cardN.
	 */
	private FormLayoutConstraints ensureCardConstraints(FormLayoutConstraints constraints) {
		String cardName;
		if (constraints != null && constraints.getLayout() != null &&
				constraints.getLayout().getLayoutClass() == CardLayout.class) {
			// if constraints are from a different container than the
			// one we are in and that card name is already in use, then
			// generate a new card name
			cardName = constraints.getPropertyString( "value" );
			// Inside the same root container the name is kept as is, with no clash check.
			if (constraints.getLayout().getContainer() != getRootContainer()) {
				if (isCardNameUsed(cardName))
					cardName = nextCardName();
			}
		} else if (constraints != null && constraints.getProperty( "_layout" ) == CardLayout.class) {
			// constraints marked for card layout:
			// use their card name if it is not already used
			cardName = constraints.getPropertyString( "value" );
			if (isCardNameUsed(cardName))
				cardName = nextCardName();
		} else {
			// new card name
			cardName = nextCardName();
		}
		return new FormLayoutConstraints(String.class, cardName);
	}

	/**
	 * Candidates start one past the child count and climb until unused. Example: with 3 children
	 * card4 is tried first; if a child already holds card4, card5 is returned.
	 */
	private String nextCardName() {
		int next = getRootContainer().getComponentCount();
		while (true)
			if (!isCardNameUsed("card" + ++next))
				return "card" + next;
	}

	/**
	 * Linear scan over the root container's direct children, comparing with each child's "value"
	 * constraint; cardName must be non-null since equals is called on it.
	 */
	private boolean isCardNameUsed(String cardName) {
		FormContainer cont = getRootContainer();
		for (int i = 0; i < cont.getComponentCount(); i++) {
			FormComponent c = cont.getComponent(i);
			if (cardName.equals(c.getConstraints().getPropertyString("value")))
				return true;
		}
		return false;
	}

	private Rectangle getCardBounds() {
		// get bounds of the card area
		NamedCardLayout cardLayout = (NamedCardLayout) getLayoutManager();
		Container target = getContainer();
		Insets insets = LafThemeManager.getInsetsWith( target, getListener().getSelectionContext().getLookAndFeel() );
		int hgap = cardLayout.getHgap();
		int vgap = cardLayout.getVgap();
		// The card area is the container minus its look-and-feel insets and one gap on each side.
		// Example: 200x100 with insets top 1, left 2, bottom 1, right 2, hgap 5, vgap 3 gives x 7,
		// y 4, width 200-2-2-10=186, height 100-1-1-6=92.
		return new Rectangle( insets.left + hgap, insets.top + vgap,
			target.getWidth() - insets.left - insets.right - hgap - hgap,
			target.getHeight() - insets.top - insets.bottom - vgap - vgap );
	}

	@Override
	public boolean addDroppedComponents( FormComponent container, int position, int index,
		FormComponent[] components, boolean copy )
	{
		// position is not used here; only index decides where the cards go, and copy is forwarded
		// as insertComponents' isMove flag.
		insertComponents( index, components, copy );
		return true;
	}

	private void insertComponents( int insertIndex, FormComponent[] components, boolean isMove ) {
		FormContainer cont = getRootContainer();
		FormDesignerPanel designer = getListener().getSelectionContext();
		FormComponent[] newComponents = new FormComponent[components.length];

		// A negative index means append after the last child.
		if( insertIndex < 0 )
			insertIndex = cont.getComponentCount();

		for( int i = 0; i < components.length; i++ ) {
			FormComponent comp = components[i];
			FormComponent newComp = ComponentUtils.addComponent( cont, comp,
				ensureCardConstraints( comp.getConstraints() ), insertIndex, isMove, designer );
			// Advancing past the component just added makes the next one land right after it, so
			// the dropped group keeps its array order.
			insertIndex = cont.getComponentIndex( newComp ) + 1;

			newComponents[i] = newComp;
		}

		applyAddedComponents( newComponents, components );

		// select all new components
		getListener().selectComponents( newComponents );
	}

	@Override
	public void applyBounds( FormComponent[] comps, FormLayoutConstraints[] constraints,
		Rectangle[] bounds, int insertIndex )
	{
		FormContainer cont = getRootContainer();
		// insertIndex++ puts the components at consecutive positions in array order; each
		// constraint is normalized first, so null entries get fresh names.
		for( int i = 0; i < comps.length; i++ )
			cont.add( comps[i], ensureCardConstraints( constraints[i] ), insertIndex++ );

		// select all new components
		getListener().selectComponents( comps );
	}

	@Override
	public DropHandler createOptionsPanel( FormElement selCompo ) {
		return new CardLayoutOptionsPanel(this);
	}

	@Override
	public ActionGroup getComponentActions( FormComponent[] selComps, int selCompParentType ) {
		FormDesignerPanel designer = getListener().getSelectionContext();
		// Only move-up and move-down are offered, which change the card order.
		return new ActionGroup(new Action[]{
				designer.createActionFor( "move-up", selComps ),
				designer.createActionFor( "move-down", selComps )});
	}

	/**
	 * Static, so shared by all instances and built on first use.
	 */
	private static PropertyDescriptor[] layoutPropertyDescriptors;

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		// Cached after the first call, including the empty array left after an
		// IntrospectionException, so the descriptors are built at most once.
		if( layoutPropertyDescriptors != null )
			return layoutPropertyDescriptors;

		try {
			BasePropertyDescriptor hgap = new BasePropertyDescriptor( "hgap", CardLayout.class );
			hgap.setDisplayName( "horizontal gap" );
			hgap.setDefaultValue( 0 );

			BasePropertyDescriptor vgap = new BasePropertyDescriptor( "vgap", CardLayout.class );
			vgap.setDisplayName( "vertical gap" );
			vgap.setDefaultValue( 0 );

			layoutPropertyDescriptors = new PropertyDescriptor[] {
				hgap, vgap
			};
		} catch( IntrospectionException ex ) {
			layoutPropertyDescriptors = new PropertyDescriptor[0];
		}
		return layoutPropertyDescriptors;
	}

	private static PropertyDescriptor[] constraintPropertyDescriptors;

	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		// Same lazy, shared caching as getLayoutProperties.
		if( constraintPropertyDescriptors != null )
			return constraintPropertyDescriptors;

		try {
			BasePropertyDescriptor cardName = new BasePropertyDescriptor( "constraints" );
			cardName.setDisplayName( "Card Name" );
			cardName.setPropertyType( String.class );
			cardName.setValue("swapConstraints", Boolean.TRUE);

			constraintPropertyDescriptors = new PropertyDescriptor[] {
				cardName
			};
		} catch( IntrospectionException ex ) {
			constraintPropertyDescriptors = new PropertyDescriptor[0];
		}
		return constraintPropertyDescriptors;
	}

	@Override
	public String serializeLayout( FormLayoutManager layout ) {
		int hgap = layout.getPropertyInt( "hgap", 0 );
		int vgap = layout.getPropertyInt( "vgap", 0 );

		// Missing properties count as 0; e.g. hgap 5 and vgap 3 give "5, 3", no gaps give "0, 0".
		return hgap + ", " + vgap;
	}

	/**
	 * Builds a one-column, one-row grid with weight 1.0 each way and gives every child cell 0,0
	 * with span 1x1, so all children share that single cell.
	 */
	static GridLayoutSpec createDefaultLayout( FormContainer cont ) {
		FormComponent[] comps = cont.getComponents();
		CellSpec[] colSpecs = new CellSpec[] { new CellSpec( 1.0 ) };
		CellSpec[] rowSpecs = new CellSpec[] { new CellSpec( 1.0 ) };
		GridCell[] cells = new GridCell[comps.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new GridCell( 0, 0, 1, 1 );
		return new GridLayoutSpec( colSpecs, rowSpecs, 0, 0, comps, cells );
	}

	static void convertToCardLayout( FormContainer cont ) {
		FormLayoutManager layout = new FormLayoutManager( CardLayout.class );
		FormComponent[] comps = cont.getComponents();
		for( int i = 0; i < comps.length; i++ )
			layout.setConstraints( comps[i], new FormLayoutConstraints( String.class, "card"+(i+1) ) );
		cont.setLayout( layout );
	}

	@Override
	public String getConstructorArgs( FormLayoutManager layout, String defaultString ) {
		int hgap = layout.getPropertyInt( "hgap", 0 );
		int vgap = layout.getPropertyInt( "vgap", 0 );

		// No arguments are emitted when both gaps are 0; e.g. gaps 4 and 0 give "4, 0".
		if( hgap == 0 && vgap == 0 )
			return null;

		return hgap + ", " + vgap;
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String defaultString ) {
		// The card name is emitted as a Java string literal, so card1 becomes "card1" with quotes.
		return IdentifierUtil.toStringLiteral( constraints.getPropertyString( "value" ) );
	}
}

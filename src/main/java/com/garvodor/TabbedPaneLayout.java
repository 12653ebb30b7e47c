/*
 * Drives a JTabbedPane inside a form designer, mapping each child component to one tab whose
 * title, tooltip, icons, mnemonic, enabled state and colors are kept in that child's
 * FormLayoutConstraints. While the pane has no real tabs it holds a disabled placeholder tab built
 * from the hintPanel field. addChild removes that placeholder before inserting, and removeChild
 * brings it back when the last tab goes. Drag and drop turns a mouse point into an insertion index
 * and a marker rectangle, and dropped components get fresh constraints with a default title unless
 * they arrive with tab constraints. Code export emits an addTab call per child, plus setter
 * statements for other tab properties and separate statements for FormMessage values.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.SwingIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Tab properties are stored under the PROP_ names below, and the same names are read by addChild,
 * setConstraintProperty, the property descriptors and code export, so a rename must touch all of
 * them.
 */
public class TabbedPaneLayout extends BaseLayoutHandler {
    private static final String PROP_TITLE = "title";
    private static final String PROP_TOOL_TIP_TEXT = "toolTipText";
    private static final String PROP_ICON = "icon";
    private static final String PROP_DISABLED_ICON = "disabledIcon";
    private static final String PROP_MNEMONIC = "mnemonic";
    private static final String PROP_MNEMONIC_INDEX = "mnemonicIndex";
    private static final String PROP_ENABLED = "enabled";
    private static final String PROP_BACKGROUND = "background";
    private static final String PROP_FOREGROUND = "foreground";

    private static final String HINT_TAB_TITLE = "Hint";
    private static final String HINT_LINE_1 = "Add panels/components to create";
    private static final String HINT_LINE_2 = "tabs. To change a tab title,";
    private static final String HINT_LINE_3 = "double-click at the tab.";

    /**
     * Built on the first getPropertiesForType call and then shared by every instance; on
     * IntrospectionException an empty array is cached instead.
     */
    private static PropertyDescriptor[] propertyDescriptors;
    /**
     * Component of the placeholder tab, or null after removeHintTab; isHintShowing and
     * getPopupMenu find the placeholder by comparing tab components to this field by identity.
     */
    private JPanel hintPanel;

    @Override
    public Class<?> getLayoutClass() {
        return null;
    }

    @Override
    public LayoutAdapter createLayout(LayoutContainer container, FormLayoutManager layoutManager) {
        return null;
    }

    @Override
    public void layoutContainer(LayoutContainer container, FormContainer formContainer, LayoutAdapter layout) {
        // The base layout runs first, then the placeholder tab is appended to the target pane.
        super.layoutContainer(container, formContainer, layout);

        JTabbedPane tabbedPane = ((JTabbedPane)container.getTarget());
        addHintTab( tabbedPane );
    }

    //---- component layout ---------------------------------------------------

    @Override
    public void addChild(LayoutContainer container, ComponentView component, Object constraints, int index) {
        JTabbedPane tabbedPane = (JTabbedPane) container.getTarget();

        // The placeholder must leave before insertion, otherwise it would count as a tab and shift
        // the index worked out below.
        if( isHintShowing() )
            removeHintTab( tabbedPane );

        // A negative index appends: with three tabs, -1 becomes 3.
        if( index < 0 )
            index = tabbedPane.getTabCount();

        FormLayoutConstraints tabConstraints = (FormLayoutConstraints) constraints;

        // get properties
        String title = getPropertyStringI18n( tabConstraints, PROP_TITLE, "text" );
        // The title falls back to "text" when the stored value is neither a String nor a
        // FormMessage; the tooltip falls back to null.
        String toolTipText = getPropertyStringI18n( tabConstraints, PROP_TOOL_TIP_TEXT, null );

        Icon icon = (Icon) tabConstraints.getProperty( PROP_ICON );
        Icon disabledIcon = (Icon) tabConstraints.getProperty( PROP_DISABLED_ICON );

        // 0 means no mnemonic and -1 no displayed index; with these defaults the matching setters
        // below are skipped.
        int mnemonic = getPropertyIntI18n( tabConstraints, PROP_MNEMONIC, 0 );
        int mnemonicIndex = getPropertyIntI18n( tabConstraints, PROP_MNEMONIC_INDEX, -1 );
        boolean enabled = tabConstraints.getPropertyBoolean( PROP_ENABLED, true );

        Color background = (Color) tabConstraints.getProperty( PROP_BACKGROUND );
        Color foreground = (Color) tabConstraints.getProperty( PROP_FOREGROUND );

        // resolve icons
        icon = resolveIcon( icon );
        // Icons are resolved after reading so a SwingIcon reaches insertTab as a displayable Icon.
        disabledIcon = resolveIcon( disabledIcon );

        // add tab
        tabbedPane.insertTab( title, icon, ComponentWrappers.unwrapComponent( component ), toolTipText, index );

        // set disabled icon
        if( disabledIcon != null )
            tabbedPane.setDisabledIconAt( index, disabledIcon );

        // set mnemonic
        if( mnemonic != 0 )
            tabbedPane.setMnemonicAt( index, mnemonic );

        // set displayed mnemonic index; an invalid index is reported, not thrown
        if( mnemonicIndex >= 0 ) {
			try {
				tabbedPane.setDisplayedMnemonicIndexAt( index, mnemonicIndex );
			} catch( Exception ex ) {
                FormContainer formContainer = getRootContainer();
				// The message gets the property name, the attempted index and the root form's
				// class name as its three arguments; the tab stays inserted with the other
				// properties still applied.
				getListener().getSelectionContext().logError( formContainer.getName(),
					"Uncaught exception while setting tabbed pane constraints property \"{0}\" to \"{1}\" (component class: {2}).",
					new Object[] {
						PROP_MNEMONIC_INDEX,
						Integer.valueOf( mnemonicIndex ),
						formContainer.getClassName()
					},
					ex );
			}
		}
		
        // set enabled
        if( !enabled )
            tabbedPane.setEnabledAt( index, enabled );

        // set colors
        if( background != null )
            tabbedPane.setBackgroundAt(index, background);
        if( foreground != null )
            tabbedPane.setForegroundAt(index, foreground);
    }

    @Override
    public void removeChild(LayoutContainer container, ComponentView component) {
        // Removal goes by component, so the tab index of the child does not matter.
        JTabbedPane tabbedPane = (JTabbedPane) container.getTarget();

        tabbedPane.remove(ComponentWrappers.unwrapComponent( component ));

        // When the last real tab is gone the placeholder is added again, so an emptied pane shows
        // the hint.
        if( tabbedPane.getTabCount() == 0 )
            addHintTab( tabbedPane );
    }

    /**
     * Builds the hint tab from three greyed-out labels and appends it. Disabling index 0 hits the
     * hint tab only when the pane was empty before addTab, which is the case in removeChild.
     */
    private void addHintTab( JTabbedPane tabbedPane ) {
        // create hint panel
        hintPanel = new JPanel();
        hintPanel.setBorder( EmptyInsetsBorder.DEFAULT_BORDER );
        // Y_AXIS stacks the three hint lines vertically.
        hintPanel.setLayout(new BoxLayout(hintPanel, BoxLayout.Y_AXIS));

        // add hint labels
        JLabel label1 = new JLabel( HINT_LINE_1 );
        label1.setEnabled( false );
        hintPanel.add( label1 );

        JLabel label2 = new JLabel( HINT_LINE_2 );
        label2.setEnabled( false );
        hintPanel.add( label2 );

        JLabel label3 = new JLabel( HINT_LINE_3 );
        label3.setEnabled( false );
        hintPanel.add( label3 );

        // add hint panel to tabbed pane
        tabbedPane.addTab( HINT_TAB_TITLE, hintPanel );

        // disable hint tab
        tabbedPane.setEnabledAt( 0, false );
    }

    /**
     * Removes by component rather than index; the field is cleared so later identity checks no
     * longer match the old panel.
     */
    private void removeHintTab( JTabbedPane tabbedPane ) {
        tabbedPane.remove( hintPanel );
        hintPanel = null;
    }

    /**
     * True only when the pane has exactly one tab and that tab's component is the current hint
     * panel. Uses getContainer rather than the container passed to addChild.
     */
    private boolean isHintShowing() {
        JTabbedPane tabbedPane = (JTabbedPane) getContainer();

        return tabbedPane.getTabCount() == 1 &&
            tabbedPane.getComponentAt( 0 ) == hintPanel;
    }

	/**
	 * A String is returned unchanged, a FormMessage is translated through the designer's selection
	 * context, and any other value, null included, yields defaultValue.
	 */
	private String getPropertyStringI18n( FormObject object, String propertyName,
		String defaultValue )
	{
        Object value = object.getProperty( propertyName );
		if( value instanceof String )
			return (String) value;

		if( value instanceof FormMessage ) {
            FormMessage m18nItem = (FormMessage) value;
			return getListener().getSelectionContext().translate( m18nItem );
		}

		return defaultValue;
	}

	/**
	 * A plain Integer is returned unchanged. For a FormMessage, a name ending in "Index" parses
	 * the text as a decimal int. Any other name uses the first character's code, so the text "S"
	 * gives 83; empty text gives defaultValue. The text must be numeric for an index, or the parse
	 * throws. Anything else yields defaultValue.
	 */
	private int getPropertyIntI18n( FormObject object, String propertyName, int defaultValue ) {
 		Object value = object.getProperty( propertyName );
		if( value instanceof Integer )
			return ((Integer)value).intValue();

		if( value instanceof FormMessage ) {
            FormMessage m18nItem = (FormMessage) value;
            String result = getListener().getSelectionContext().translate( m18nItem );

			// Example: translated mnemonicIndex text "2" gives 2.
			if( propertyName.endsWith( "Index" ) )
				return Integer.parseInt( result );
			else if( !result.isEmpty() )
				return result.charAt( 0 );
		}

		return defaultValue;
	}

    /**
     * Only SwingIcon values go through the toolkit support; any other Icon and null pass through
     * unchanged.
     */
    private Icon resolveIcon( Icon icon ) {
        if( icon instanceof SwingIcon ) {
            ButtonGroups support = (ButtonGroups) getListener().getSelectionContext().getToolkitSupport();
            return support.resolveIcon( (SwingIcon) icon );
        }
        return icon;
    }

    /**
     * Applies one changed tab property to the live pane. A component that is not a tab of this
     * pane yields index -1 and the change is dropped; an unknown property name falls through the
     * switch and changes nothing.
     */
    @Override
    public void setConstraintProperty( ComponentView component, String propertyName, Object value ) {
        JTabbedPane tabbedPane = (JTabbedPane) getContainer();

        // get component index
        int index = tabbedPane.indexOfComponent( ComponentWrappers.unwrapComponent( component ) );
        if( index < 0 )
            return;

        // set tab specific value

        switch( propertyName ) {

            case PROP_TITLE:
                // A null title is shown as the empty string.
                tabbedPane.setTitleAt( index, (value != null) ? (String) value : "" );
                break;

            case PROP_TOOL_TIP_TEXT:
                tabbedPane.setToolTipTextAt( index, (String) value );
                break;

            case PROP_ICON:
                // Icons are resolved the same way as in addChild, so a SwingIcon displays as its
                // resolved image.
                tabbedPane.setIconAt( index, resolveIcon( (Icon) value ) );
                break;

            case PROP_DISABLED_ICON:
                tabbedPane.setDisabledIconAt( index, resolveIcon( (Icon) value ) );
                break;

            case PROP_MNEMONIC: {
                // An Integer is used as the key code, a String as its first character's code; null
                // or any other type resets the mnemonic to 0.
                int mnemonic = 0;
                if( value instanceof Integer )
                    mnemonic = ( (Integer) value );
                else if( value instanceof String )
                    mnemonic = ( (String) value ).charAt( 0 );
                tabbedPane.setMnemonicAt( index, mnemonic );
                break;
            }

            case PROP_MNEMONIC_INDEX: {
                // -1 stands for not set. An Integer is taken directly and a String is parsed as a
                // decimal number.
                int mnemonicIndex = -1;
                if( value instanceof Integer )
                    mnemonicIndex = ((Integer)value).intValue();
                else if( value instanceof String )
                    mnemonicIndex = Integer.parseInt( (String)value );

                // With no explicit index, the displayed index is recomputed from the tab's current
                // mnemonic and title through LookAndFeelUtils; with no mnemonic it stays -1.
                if( mnemonicIndex == -1 ) {
                    int mnemonic = tabbedPane.getMnemonicAt( index );
                    if( mnemonic > 0 )
                        mnemonicIndex = LookAndFeelUtils.indexOfAnyCase( tabbedPane.getTitleAt( index ), (char) mnemonic );
                }
                tabbedPane.setDisplayedMnemonicIndexAt( index, mnemonicIndex );
                break;
            }

            case PROP_ENABLED:
                // A null value restores the enabled default.
                tabbedPane.setEnabledAt( index, (value != null) ? ((Boolean) value).booleanValue() : true );
                break;

            case PROP_BACKGROUND:
                // A null color is passed through; JTabbedPane then paints the tab with the pane's
                // own background, and likewise for the foreground below.
                tabbedPane.setBackgroundAt( index, (Color) value );
                break;

            case PROP_FOREGROUND:
                tabbedPane.setForegroundAt( index, (Color) value );
                break;

        }
    }

    /**
     * The component is first mapped through getParentNode, then the tab holding it is selected so
     * it becomes visible in the designer; a component that is not a tab leaves the selection
     * unchanged.
     */
    @Override
    public void showComponent( ComponentView component ) {
        // get delegate if any
        component = getListener().getParentNode( component );

        // select component by setting tabbed pane index
        JTabbedPane tabbedPane = (JTabbedPane) getContainer();
        int index = tabbedPane.indexOfComponent( ComponentWrappers.unwrapComponent( component ) );
        if( index >= 0 )
            tabbedPane.setSelectedIndex( index );
    }

    //---- drag and drop ------------------------------------------------------

    @Override
    public ComponentChangeListener create( DragEventBase e ) {
        // moving tabs uses a dedicated handler
        if( "move".equals( e.getPayload() ) )
            return new ChangeForwarder( this );

        // Any payload other than "move" gets the base handler's listener.
        return super.create( e );
    }

    @Override
    public ComponentPlacement createAction( LayoutLocation layoutLocation ) {
        // The insertion index comes from the mouse point and the marker from that index; the new
        // tab starts with the title "text".
        int tabIndex = tabIndexAt( layoutLocation.getLocation() );
        Rectangle markerBounds = getTabDropBounds( tabIndex );

        FormLayoutConstraints tabConstraints = new FormLayoutConstraints( null );
        tabConstraints.setPropertyString( PROP_TITLE, "text" );

        // The placement carries the tab constraints, insertion index, marker rectangle and a text
        // form of the index.
        return new ComponentPlacement( tabConstraints, tabIndex, markerBounds, GeometryFormatter.describeIndex( tabIndex ) );
    }

    @Override
    public ComponentPlacement createActionFor( ComponentInsertRequest componentGroup ) {
        // Same as createAction, but the index comes from the request; a negative one makes
        // getTabDropBounds mark the end of the tabs.
        int tabIndex = componentGroup.getIndex();
        Rectangle markerBounds = getTabDropBounds( tabIndex );

        FormLayoutConstraints tabConstraints = new FormLayoutConstraints( null );
        tabConstraints.setPropertyString( PROP_TITLE, "text" );

        return new ComponentPlacement( tabConstraints, tabIndex, markerBounds, GeometryFormatter.describeIndex( tabIndex ) );
    }

    /**
     * Returns 0 while only the placeholder shows, i or i+1 when the point lies over tab i
     * depending on which half it hits, and the tab count when it lies over no tab.
     */
    private int tabIndexAt( Point p ) {
        if( isHintShowing() )
            return 0;

        JTabbedPane tabbedPane = (JTabbedPane) getContainer();
        int tabCount = tabbedPane.getTabCount();
        // 1 if tabs are placed at top or bottom (tabs in a row), otherwise 0
        int tabPlacement = tabbedPane.getTabPlacement();
        int direction = (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) ? 1 : 0;
        boolean ltr = tabbedPane.getComponentOrientation().isLeftToRight();

        // get tab index
        for( int i = 0; i < tabCount; i++ ) {
            Rectangle bounds = tabbedPane.getBoundsAt( i );
            if( bounds != null && bounds.contains( p ) ) {
                // A row of tabs splits each tab along x, a column along y, where the lower half
                // counts as after.
                boolean after = (direction != 0)
                    ? (p.x > bounds.x + bounds.width / 2)
                    : (p.y > bounds.y + bounds.height / 2);
                // In left-to-right order the trailing half inserts after the tab. In a row of tabs
                // the orientation flips this. Example: a tab at x=100 with width 60 splits at 130,
                // so x=140 gives i+1 in LTR and i in RTL.
                return ((direction == 0 || ltr) == after) ? i + 1 : i;
            }
        }

        // append after last tab
        return tabCount;
    }

    /**
     * Returns the rectangle drawn as the drop marker. Before an existing tab it is a thin bar on
     * that tab's leading edge; past the last tab it is a box beside or below the last tab, thinned
     * to a bar only when the tabs wrap into several runs. Null when the pane reports no bounds for
     * the tab.
     */
    private Rectangle getTabDropBounds( int tabIndex ) {
        JTabbedPane tabbedPane = (JTabbedPane) getContainer();

        // With only the placeholder showing, the marker covers the whole placeholder tab and the
        // index is ignored.
        if( isHintShowing() )
            return tabbedPane.getBoundsAt( 0 );

        int tabCount = tabbedPane.getTabCount();
        // 1 if tabs are placed at top or bottom (tabs in a row), otherwise 0
        int tabPlacement = tabbedPane.getTabPlacement();
        int direction = (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) ? 1 : 0;
        boolean ltr = tabbedPane.getComponentOrientation().isLeftToRight();

		// negative tab index means after last one
        if( tabIndex < 0 )
            tabIndex = tabCount;
		if( tabIndex < tabCount ) {
			// get tab bounds
			Rectangle tabBounds = tabbedPane.getBoundsAt( tabIndex );
			if( tabBounds == null )
				return null;
			Rectangle markerBounds = new Rectangle( tabBounds );

			// marker bounds
			if( direction != 0 ) {
				// In a right-to-left row the leading edge is the tab's right side, so x moves by
				// the width before the bar is centered there; a tab at x=100 with width 60 gives a
				// bar centered on 160.
				if( !ltr )
					markerBounds.x += markerBounds.width;

				makeVerticalMarker( markerBounds );
			} else
				makeHorizontalMarker( markerBounds );

			return markerBounds;
		}

        // get last tab
        Rectangle tabBounds = tabbedPane.getBoundsAt( tabCount-1 );
        // The end marker is derived from the last tab's bounds.
        if( tabBounds == null )
            return null;
        Rectangle markerBounds = new Rectangle( tabBounds );

        // marker bounds
        if( direction != 0 ) {
            // In a row the box is twice the tab height wide and sits at the trailing side of the
            // last tab. Example with x=100, width 60, height 20: left-to-right gives x=160 and
            // width 40, right-to-left gives width 40 and x=60.
            if( ltr ) {
                markerBounds.x += markerBounds.width;
                markerBounds.width = markerBounds.height*2;
            } else {
				markerBounds.width = markerBounds.height*2;
                markerBounds.x -= markerBounds.width;
			}

            // With several runs the box is replaced by a scaled bar centered on its x.
            if( tabbedPane.getTabRunCount() > 1 )
                makeVerticalMarker( markerBounds );
        } else {
            // In a column the box sits directly below the last tab, keeping the tab's width and
            // height.
            markerBounds.y += markerBounds.height;

            if( tabbedPane.getTabRunCount() > 1 )
                makeHorizontalMarker( markerBounds );
        }

        return markerBounds;
    }

    /**
     * Reshapes bounds into a bar markerWidth wide, centered on its original x and stretched by
     * half the width above and below. When the scaled width is 8: x=160, y=0, height=20 becomes
     * x=156, width=8, y=-4, height=28.
     */
    private void makeVerticalMarker( Rectangle bounds ) {
        int markerWidth = ScaleUtils.scale( 8 );

        bounds.x -= markerWidth/2;
        bounds.width = markerWidth;
        bounds.y -= markerWidth/2;
        bounds.height += markerWidth;
    }

    /**
     * Horizontal counterpart: a bar markerHeight tall centered on the original y, stretched by
     * half the height left and right, so y=40, x=0, width=60 becomes y=36, height=8, x=-4,
     * width=68 when the scaled height is 8.
     */
    private void makeHorizontalMarker( Rectangle bounds ) {
        int markerHeight = ScaleUtils.scale( 8 );

        bounds.y -= markerHeight/2;
        bounds.height = markerHeight;
        bounds.x -= markerHeight/2;
        bounds.width += markerHeight;
    }

    /**
     * Every drop is accepted. A negative index appends.
     */
    @Override
    public boolean addDroppedComponents( FormComponent container, int position,
            int index, FormComponent[] components, boolean copy )
    {
        addComponents( index, components, copy );
        return true;
    }

    /**
     * Builds constraints for each added component, inserts them through ComponentUtils and selects
     * the result. newTabs[i] is read together with components[i], so the two arrays are matched by
     * position.
     */
    private void addComponents( int index, FormComponent[] addedComponents, boolean copy ) {
        FormContainer formContainer = getRootContainer();

        // add components to container
        if( index < 0 )
            index = formContainer.getComponentCount();

        // get tab constraints for components
        FormLayoutConstraints[] tabConstraints = new FormLayoutConstraints[ addedComponents.length ];
        boolean[] newTabs = new boolean[ addedComponents.length ];
        // getConstraintsFor fills newTabs as a side effect, marking entries that got fresh
        // constraints.
        for( int i = 0; i < addedComponents.length ; i++ )
			tabConstraints[i] = getConstraintsFor( addedComponents[i], newTabs, i );

        // add components
        FormComponent[] components = ComponentUtils.addComponents( addedComponents,
            formContainer, tabConstraints, index, copy, getListener().getSelectionContext() );

		// automatically externalize
        FormI18nManager node = getListener().getSelectionContext().getI18nManager();
		// Only fresh tab constraints get a title written through ValueUtils for the empty locale;
		// cloned constraints keep their existing title.
		if( node.isEnabled() && node.isAutoExternalize() ) {
			for( int i = 0; i < addedComponents.length ; i++ ) {
				if( newTabs[i] )
					ValueUtils.writeProperty( node, ValueUtils.EMPTY_LOCALE,
						components[i].getConstraints(), PROP_TITLE, "TODO" );  //NON-NLS
			}
		}

        applyAddedComponents( components, addedComponents );

        // select added components
        getListener().selectComponents( components );
    }

    /**
     * Components whose parent uses a layout with layout class JTabbedPane keep a clone of their
     * constraints; any other component gets fresh constraints titled "text" and is flagged in
     * newTabs.
     */
    private FormLayoutConstraints getConstraintsFor( FormComponent c, boolean[] newTabs, int i )
	{
		FormContainer formContainer;

        // if component is a wrapper,
        // then it is already a tab
		if( (formContainer = c.getParent()) != null &&
			formContainer.getLayout() != null &&
			formContainer.getLayout().getLayoutClass() == JTabbedPane.class )
		{
			// get component's constraints (clone them,
			// otherwise property changes on the new component
			// will modify the component from the clipboard)
			return (FormLayoutConstraints) c.getConstraints().clone();
		}

		// usual component
        FormLayoutConstraints cc = new FormLayoutConstraints( null );
        cc.setPropertyString( PROP_TITLE, "text" );
		newTabs[i] = true;
		return cc;
	}

	/**
	 * Adds components at consecutive indexes from addIndex, so addIndex 2 with three components
	 * places them at 2, 3 and 4. Constraints whose "_layout" property is JTabbedPane.class are
	 * cloned, the rest are replaced by fresh ones, and isTab is set only for the fresh ones, which
	 * gates the title write.
	 */
	@Override
	public void applyBounds( FormComponent[] components, FormLayoutConstraints[] constraints,
			Rectangle[] bounds, int addIndex )
	{
        FormI18nManager node = getListener().getSelectionContext().getI18nManager();
		boolean externalizeAllowed =
            node.isEnabled() &&
            node.isAutoExternalize();

		// add components and set tab constraints
        FormContainer formContainer = getRootContainer();
		for( int i = 0; i < components.length; i++ ) {
			FormLayoutConstraints tabConstraints;
			boolean isTab;

			// if component is a wrapper,
			// then it is already a tab
			if( constraints[i] != null && constraints[i].getProperty( "_layout" ) == JTabbedPane.class ) {
				// get component's constraints (clone them,
				// otherwise property changes on the new component
				// will modify the component from the clipboard)
				tabConstraints = (FormLayoutConstraints) constraints[i].clone();
				// The clone drops the "_layout" marker so it is not kept with the new tab's
				// constraints.
				tabConstraints.setProperty( "_layout", null );
				isTab = false;
			} else {
				// usual component
				tabConstraints = new FormLayoutConstraints( null );
				tabConstraints.setPropertyString( PROP_TITLE, "text" );
				isTab = true;
			}

			// add component
			formContainer.add( components[i], tabConstraints, addIndex++ );

			// automatically externalize
			if( externalizeAllowed && isTab )
				ValueUtils.writeProperty( node, ValueUtils.EMPTY_LOCALE, tabConstraints,
					PROP_TITLE, "TODO" );  //NON-NLS
		}

		// select added components
        getListener().selectComponents( components );
    }

    //---- actions ------------------------------------------------------------

    @Override
    public PopupMenu getPopupMenu() {
        // No popup when no tab is selected or the placeholder is selected. Otherwise the selected
        // index picks the root container child at the same index, whose constraints feed the title
        // editor.
        JTabbedPane tabbedPane = (JTabbedPane) getContainer();
        int index = tabbedPane.getSelectedIndex();
        if( index < 0 || tabbedPane.getComponentAt( index ) == hintPanel )
            return null;

        // return editor for title of selected (active) tab
        FormComponent component = getRootContainer().getComponent( index );
        return new TabTitleEditor( getListener().getSelectionContext(), component.getConstraints(), tabbedPane, index );
    }

    /**
     * Only a left press is handled. It is forwarded as a press, release and click to the nearest
     * component with mouse listeners under the point, or to the pane itself.
     */
    @Override
    public void mousePressed( MouseEvent e ) {
        if( !SwingUtilities.isLeftMouseButton( e ) )
            return;

        JTabbedPane tabbedPane = (JTabbedPane) getContainer();

        // get mouse point in container coordinates
        Point tp = getListener().toLocal(e.getPoint(), this );

        // find component under mouse
        Component tabComp = SwingUtilities.getDeepestComponentAt(tabbedPane, tp.x, tp.y);
        // Nothing under the point means nothing to forward.
        if( tabComp == null )
            return;

        // get index of tab under mouse
        int tabIndex = tabbedPane.indexAtLocation( tp.x, tp.y );

        // get component to dispatch mouse click
        Component c = tabComp;
        // Walks up from the deepest component until one has mouse listeners, stopping at the pane.
        while( c.getMouseListeners().length == 0 && c != tabbedPane )
            c = c.getParent();

        // create event for that component
        MouseEvent ev2 = SwingUtilities.convertMouseEvent( e.getComponent(), e, c );

        // dispatch mouse events
        c.dispatchEvent( ev2 );
        // The release and click copies share the converted press's source, time, position,
        // modifiers, click count and button.
        c.dispatchEvent( createMouseEvent( ev2, MouseEvent.MOUSE_RELEASED ) );
        c.dispatchEvent( createMouseEvent( ev2, MouseEvent.MOUSE_CLICKED ) );

        // make form designer the focus owner to enable form designer actions
        getListener().getSelectionContext().requestFocus();

        // disabled tabs are selected explicitly
        if( tabIndex >= 0 && !tabbedPane.isEnabledAt( tabIndex ) )
            tabbedPane.setSelectedIndex( tabIndex );
   }

    /**
     * Copies ev with a new id; getModifiers and getModifiersEx are OR-ed into one modifiers value.
     */
    private MouseEvent createMouseEvent( MouseEvent ev, int id ) {
        return new MouseEvent( (Component) ev.getSource(), id, ev.getWhen(),
            ev.getModifiers() | ev.getModifiersEx(), ev.getX(), ev.getY(), ev.getClickCount(),
            ev.isPopupTrigger(), ev.getButton() );
    }

    /**
     * Only move-up and move-down are offered for selected tabs, both created by the designer
     * panel.
     */
    @Override
    public ActionGroup getComponentActions( FormComponent[] selectedComponents, int selSame ) {
        FormDesignerPanel designer = getListener().getSelectionContext();

        return new ActionGroup( new Action[] {
            designer.createActionFor( "move-up", selectedComponents ),
            designer.createActionFor( "move-down", selectedComponents ) } );
    }

    //---- properties ---------------------------------------------------------

    /**
     * The constraints properties are the tab properties.
     */
    @Override
    public PropertyDescriptor[] getConstraintsProperties() {
        // 2 is the selSame value for which getPropertiesForType returns the tab descriptors.
        return getPropertiesForType( 2 );
    }

    @Override
    public PropertyDescriptor[] getPropertiesForType(int selSame) {
        // tab properties are only provided for constraints
        if( selSame != 2 )
            return null;

        // The cached array is returned as is, so every caller gets the same instance.
        if( propertyDescriptors != null )
            return propertyDescriptors;

        try {
            BasePropertyDescriptor pTitle = new BasePropertyDescriptor( PROP_TITLE );
            pTitle.setDisplayName( "Tab Title" );
            pTitle.setPropertyType( String.class );
            pTitle.setPreferred( true );

            BasePropertyDescriptor pToolTipText = new BasePropertyDescriptor( PROP_TOOL_TIP_TEXT );
            pToolTipText.setDisplayName( "Tab ToolTip" );
            pToolTipText.setPropertyType( String.class );

            BasePropertyDescriptor pIcon = new BasePropertyDescriptor( PROP_ICON );
            pIcon.setDisplayName( "Tab Icon" );
            pIcon.setPropertyType( Icon.class );

            BasePropertyDescriptor pDisabledIcon = new BasePropertyDescriptor( PROP_DISABLED_ICON );
            pDisabledIcon.setDisplayName( "Tab Disabled Icon" );
            pDisabledIcon.setPropertyType( Icon.class );

            BasePropertyDescriptor pMnemonic = new BasePropertyDescriptor( PROP_MNEMONIC );
            pMnemonic.setDisplayName( "Tab Mnemonic" );
            pMnemonic.setPropertyType( int.class );
            // The mnemonic is stored as an int but edited through CharPropertyEditor.
            pMnemonic.setPropertyEditorClass( CharPropertyEditor.class );

			BasePropertyDescriptor pMnemonicIndex = new BasePropertyDescriptor( PROP_MNEMONIC_INDEX );
			pMnemonicIndex.setDisplayName( "Tab Mnemonic Index" );
			pMnemonicIndex.setPropertyType( int.class );
			// -1 matches the "not set" value used in addChild and setConstraintProperty.
			pMnemonicIndex.setDefaultValue( Integer.valueOf( -1 ) );
			pMnemonicIndex.setPropertyEditorClass( MnemonicIndexEditor.class );

            BasePropertyDescriptor pEnabled = new BasePropertyDescriptor( PROP_ENABLED );
            pEnabled.setDisplayName( "Tab Enabled" );
            pEnabled.setPropertyType( boolean.class );
            pEnabled.setDefaultValue( Boolean.TRUE );

            BasePropertyDescriptor pBackground = new BasePropertyDescriptor( PROP_BACKGROUND );
            pBackground.setDisplayName( "Tab Background" );
            pBackground.setPropertyType( Color.class );

            BasePropertyDescriptor pForeground = new BasePropertyDescriptor( PROP_FOREGROUND );
            pForeground.setDisplayName( "Tab Foreground" );
            pForeground.setPropertyType( Color.class );

            propertyDescriptors = new PropertyDescriptor[] {
                pTitle, pToolTipText, pIcon, pDisabledIcon, pMnemonic, pMnemonicIndex,
                pEnabled, pBackground, pForeground
            };
        } catch( IntrospectionException e ) {
            // On failure an empty array is cached, so later calls return no tab properties without
            // retrying.
            propertyDescriptors = new PropertyDescriptor[ 0 ];
        }
        return propertyDescriptors;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isDeletable() {
        return false;
    }

    //---- code export --------------------------------------------------------

    @Override
    public String getAddCode( FormComponent component, String beanName ) {
        // Builds one addTab call with the title defaulting to "". The icon slot is written only
        // when an icon or tooltip exists, matching addTab's overloads (title, component), (title,
        // icon, component) and (title, icon, component, tip); with a tooltip but no icon the
        // literal null fills it.
        FormLayoutConstraints constraints = component.getConstraints();
        Object title = constraints.getProperty( PROP_TITLE, "" );
        Object toolTip = constraints.getProperty( PROP_TOOL_TIP_TEXT );
        Icon icon = (Icon) constraints.getProperty( PROP_ICON );
        String iconCode = "null";
        if( icon != null ) {
            IconPropertyEditor iconEditor = new IconPropertyEditor();
            iconEditor.setValue( icon );
            iconCode = iconEditor.getJavaInitializationString();
        }

        StringBuilder buf = new StringBuilder( 100 );
        buf.append( "addTab(" ); //NON-NLS
        buf.append( MessagePropertyEditor.toJavaString( title, component.getModel(), getFormElement() ) );
        // Example with no icon, a tooltip and bean panel1: addTab(title, null, panel1, tooltip).
        if( icon != null || toolTip != null )
            buf.append( ", " ).append( iconCode );
        buf.append( ", " ).append( beanName ); //NON-NLS

        if( toolTip != null )
            buf.append( ", " ).append( MessagePropertyEditor.toJavaString( toolTip, component.getModel(), getFormElement() ) );

        buf.append( ')' );

        return buf.toString();
    }

    @Override
    public String getChildCode( FormComponent component, String beanName, String parentName ) {
        FormLayoutConstraints constraints = component.getConstraints();
        Icon disabledIcon = (Icon) constraints.getProperty( PROP_DISABLED_ICON );
        Object mnemonic = constraints.getProperty( PROP_MNEMONIC );
		Object mnemonicIndex = constraints.getProperty( PROP_MNEMONIC_INDEX );
        // Returns null when every property is at its default, so no code is generated for this
        // tab.
        boolean enabled = constraints.getPropertyBoolean( PROP_ENABLED, true );
        Color background = (Color) constraints.getProperty( PROP_BACKGROUND );
        Color foreground = (Color) constraints.getProperty( PROP_FOREGROUND );

        // check whether there is something to generate
        if( disabledIcon == null && mnemonic == null && mnemonicIndex == null &&
            enabled && background == null && foreground == null )
            return null;

        // get tab index
        FormContainer tabbedPane = component.getParent();
        // The index in generated statements is the component's position in its parent form
        // container.
        int tabIndex = tabbedPane.getComponentIndex( component );

        StringBuilder buf = new StringBuilder( 100 );

        // setDisabledIconAt()
        if( disabledIcon != null ) {
            IconPropertyEditor iconEditor = new IconPropertyEditor();
            iconEditor.setValue( disabledIcon );
            appendStatement( buf, parentName, "setDisabledIconAt", tabIndex, iconEditor.getJavaInitializationString() );  //NON-NLS
        }

        // setMnemonicAt()
        if( mnemonic != null )
            appendPropertyCode( buf, component, parentName, "setMnemonicAt", tabIndex, mnemonic );  //NON-NLS

        // setDisplayedMnemonicIndexAt()
        if( mnemonicIndex != null )
			appendMnemonicIndexCode( buf, component, parentName, "setDisplayedMnemonicIndexAt", tabIndex, mnemonicIndex );  //NON-NLS

        // setEnabledAt()
        if( !enabled )
            appendStatement( buf, parentName, "setEnabledAt", tabIndex, Boolean.valueOf( enabled ) );  //NON-NLS

        // setBackgroundAt()
        if( background != null )
            appendColorCode( buf, component, parentName, "setBackgroundAt", tabIndex, background );  //NON-NLS

        // setForegroundAt()
        if( foreground != null )
            appendColorCode( buf, component, parentName, "setForegroundAt", tabIndex, foreground );  //NON-NLS

        // Statements are separated by newlines added in appendStatement.
        return buf.toString();
    }

    @Override
    public String getChildI18nCode(FormComponent component, String beanName, String parentName) {
        FormLayoutConstraints constraints = component.getConstraints();
        Object title = constraints.getProperty( PROP_TITLE, "" );
        Object toolTip = constraints.getProperty( PROP_TOOL_TIP_TEXT );
        Object mnemonic = constraints.getProperty( PROP_MNEMONIC );
		Object mnemonicIndex = constraints.getProperty( PROP_MNEMONIC_INDEX );

        // check whether there is something to generate
        if( title == null && toolTip == null && mnemonic == null && mnemonicIndex == null )
            return null;

        // get tab index
        FormContainer tabbedPane = component.getParent();
        // Only FormMessage values produce code here. Plain values are already covered by
        // getAddCode and getChildCode.
        int tabIndex = tabbedPane.getComponentIndex( component );

        StringBuilder buf = new StringBuilder( 100 );

        // setTitleAt()
        if( title instanceof FormMessage )
            appendStatement( buf, parentName, "setTitleAt", tabIndex, MessagePropertyEditor.toJavaString( title, component.getModel(), getFormElement() ) ); //NON-NLS

        // setToolTipTextAt()
        if( toolTip instanceof FormMessage )
            appendStatement( buf, parentName, "setToolTipTextAt", tabIndex, MessagePropertyEditor.toJavaString( toolTip, component.getModel(), getFormElement() ) ); //NON-NLS

        // setMnemonicAt()
        if( mnemonic instanceof FormMessage )
            appendPropertyCode( buf, component, parentName, "setMnemonicAt", tabIndex, mnemonic );  //NON-NLS

        // setDisplayedMnemonicIndexAt()
        if( mnemonicIndex instanceof FormMessage )
			appendMnemonicIndexCode( buf, component, parentName, "setDisplayedMnemonicIndexAt", tabIndex, mnemonicIndex );  //NON-NLS

        // Null when no property held a FormMessage.
        return buf.length() > 0 ? buf.toString() : null;
   }

    /**
     * Each append helper sets up a fresh formatter or editor with a tab context and the value,
     * then passes its Java initialization string to appendStatement.
     */
    private void appendColorCode( StringBuilder buf, FormComponent component, String parentName, String methodName, int tabIndex, Color value ) {
        ColorFormatter colorEditor = new ColorFormatter();
        ComponentContext context = createTabContext( component );
        colorEditor.setComponentContext( context );
        colorEditor.setValue( value );
        appendStatement( buf, parentName, methodName, tabIndex, colorEditor.getJavaInitializationString() );
    }

    /**
     * Same pattern through MnemonicIndexEditor for the displayed mnemonic index.
     */
    private void appendMnemonicIndexCode( StringBuilder buf, FormComponent component, String parentName, String methodName, int tabIndex, Object value ) {
        MnemonicIndexEditor mnemonicEditor = new MnemonicIndexEditor();
        ComponentContext context = createTabContext( component );
        mnemonicEditor.setComponentContext( context );
        mnemonicEditor.setValue( value );
        appendStatement( buf, parentName, methodName, tabIndex, mnemonicEditor.getJavaInitializationString() );
    }

    /**
     * Same pattern through CharPropertyEditor, used for mnemonic values.
     */
    private void appendPropertyCode( StringBuilder buf, FormComponent component, String parentName, String methodName, int tabIndex, Object value ) {
       CharPropertyEditor charEditor = new CharPropertyEditor();
        ComponentContext context = createTabContext( component );
        charEditor.setComponentContext( context );
        charEditor.setValue( value );
        appendStatement( buf, parentName, methodName, tabIndex, charEditor.getJavaInitializationString() );
    }

    /**
     * Produces parentName.method(index, value); on its own line, dropping the qualifier when
     * parentName is "this". Example: tabs, setEnabledAt, 1, Boolean false gives
     * tabs.setEnabledAt(1, false);.
     */
    private void appendStatement( StringBuilder buf, String parentName, String methodName, int tabIndex, Object value ) {
        if( buf.length() > 0 )
            buf.append( '\n' );

        // container name
        if( !parentName.equals( "this" ) )
            buf.append( parentName ).append( '.' );

        // method name
        buf.append( methodName );

        // tab index
        buf.append( '(' ).append( tabIndex );

        // argument
        buf.append( ", " ).append( value );

        // semicolon
        buf.append( ");" );
    }

    @Override
    public String[] getImports( FormLayoutManager layout ) {
        // get the classes of all tab colors and icons (avoid duplicates)
        HashSet<String> result = null;
        // The set removes classes shared by several tabs. It is created only when the first
        // class is found.
        for( Map.Entry<FormComponent, FormLayoutConstraints> e : layout ) {
            // Colors are checked for every tab before the icon, so a tab without an icon still
            // contributes its color imports.
            FormLayoutConstraints constraints = e.getValue();
            for( String colorProp : new String[] { PROP_BACKGROUND, PROP_FOREGROUND } ) {
                Color color = (Color) constraints.getProperty( colorProp );
                if( color == null )
                    continue;
                if( result == null )
                    result = new HashSet<>();
                Collections.addAll( result, ColorFormatter.importsFor( color ) );
            }

            Icon icon = (Icon) constraints.getProperty( PROP_ICON );
            if( icon == null )
                continue;

            // get all resources for icon
            IconPropertyEditor iconEditor = new IconPropertyEditor();
            iconEditor.setValue( icon );
            String[] iconResources = iconEditor.getImports();
            // An icon whose editor reports no imports adds nothing.
            if( iconResources == null )
                continue;

            if( result == null )
                result = new HashSet<>();

            // add resources to result
            for( String iconResource : iconResources )
                result.add( iconResource );
        }

        // Returns null rather than an empty array when no tab has a color or an icon resource.
        return (result != null) ? result.toArray( new String[ result.size() ] ) : null;
    }

    /**
     * Context for the tab editors, built from the form element and the component's model with the
     * remaining arguments null or false.
     */
    private ComponentContext createTabContext( FormComponent component ) {
        return new DefaultComponentContext( getFormElement(), null, component.getModel(), null, null, false, false );
    }
}

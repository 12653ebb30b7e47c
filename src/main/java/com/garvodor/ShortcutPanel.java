/*
 * Shows the key bindings of an InputMapEditor as tabbed, sorted tables. The first tab always shows
 * the editor's own input map. When the context value is a JComponent, two more tabs show its
 * window-level and ancestor-level input maps. Every tab resolves its bindings against the same
 * action map and shows its row count in its title.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class ShortcutPanel
	extends JPanel
	implements HelpIdProvider
{
	final InputMapEditor owner;

	ShortcutPanel( InputMapEditor owner ) {
		super( new BorderLayout() );

		this.owner = owner;

		// The action map is null when the context value is not a JComponent. It is passed on to
		// collectBindings for every tab.
		ActionMap actionMap = (owner.getComponentContext().getValue() instanceof JComponent)
			? ((JComponent)owner.getComponentContext().getValue()).getActionMap()
			: null;

		TabInsetsTabbedPane tabbedPane = new TabInsetsTabbedPane();
		add( tabbedPane, BorderLayout.CENTER );

		// The first tab takes the editor's input map, not the component's focused map.
		addShortcutTab( tabbedPane, "When Focused", owner.getInputMap(), actionMap );

		Object value = owner.getComponentContext().getValue();
		if( value instanceof JComponent ) {
			JComponent jcomponent = (JComponent) value;
			addShortcutTab( tabbedPane, "When in Focused Window", jcomponent.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ), actionMap );
			addShortcutTab( tabbedPane, "When Ancestor of Focused Component", jcomponent.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ), actionMap );
		}
	}

	private void addShortcutTab( JTabbedPane tabbedPane, String title, InputMap inputMap, ActionMap actionMap ) {
		TableModel model = buildTableModel( inputMap, actionMap );
		BaseTable table = new BaseTable( model );
		// The viewport is 700 by 400 before scaling.
		table.setScaledViewportSize( new Dimension( 700, 400 ) );

		// header
		table.getTableHeader().setDefaultRenderer( new HeaderCellRenderer() );

		// default renderer
		table.setDefaultRenderer( Object.class, new DisabledGridRenderer( this ) );

		// default widths
		TableColumnModel cmodel = table.getColumnModel();
		// The three column widths add up to 700, which matches the viewport width.
		cmodel.getColumn( 0 ).setPreferredWidth( ScaleUtils.scale( 180 ) );
		cmodel.getColumn( 1 ).setPreferredWidth( ScaleUtils.scale( 180 ) );
		cmodel.getColumn( 2 ).setPreferredWidth( ScaleUtils.scale( 340 ) );

		// header renderer
		HeaderCellRenderer headerRenderer = new HeaderCellRenderer();
		// Puts an ascending-sort icon after the text of the second column's header. The row order
		// itself comes from buildTableModel.
		headerRenderer.setHorizontalTextPosition( JLabel.LEADING );
		headerRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		cmodel.getColumn( 1 ).setHeaderRenderer( headerRenderer );

		JPanel tableHoster = new JPanel( new BorderLayout() );
		tableHoster.setBorder( EmptyInsetsBorder.PANEL_BORDER );
		tableHoster.add( new CustomScrollPane( table ), BorderLayout.CENTER );
		if( LookAndFeelUtils.isOpacityFixNeeded() )
			tableHoster.setOpaque( false );
		// A tab with 12 bindings, for example, is titled "When Focused (12)".
		tabbedPane.addTab( title + " (" + model.getRowCount() + ")", tableHoster );
	}

	private TableModel buildTableModel( InputMap inputMap, ActionMap actionMap ) {
		ArrayList bindings = new ArrayList();
		InputMapEditor.collectBindings( inputMap, actionMap, bindings );
		// Sorting uses InputMapBinding's natural order, so every collected binding must be a InputMapBinding.
		InputMapBinding[] bindingArray = (InputMapBinding[]) bindings.toArray( new InputMapBinding[bindings.size()] );
		// Sorting is done once, when the model is built, so the table does not need to re-sort.
		Arrays.sort( bindingArray );
		return new KeyBindingTableModel( bindingArray );
	}

	@Override
	public String getHelpId() {
		// Help topic identifier for this panel.
		return "ui.property_editors.inputmap";
	}
}

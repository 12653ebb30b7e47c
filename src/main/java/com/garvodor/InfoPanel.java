/*
 * Builds a two-tab panel. The About tab shows an AboutPanel, and the System tab shows a
 * scrollable, non-reorderable table of system properties. The table's cell renderer and
 * double-click listener both receive this panel and the owning action, which are kept for them to
 * call back into. initComponents must run first, because the constructor configures the table and
 * panels it creates.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

class InfoPanel
	extends JPanel
{
	final AboutAction owner;

	InfoPanel( AboutAction owner2 ) {
		super();
		this.owner = owner2;
		initComponents();

		// When the look and feel needs it, both tab contents are made non-opaque.
		if( LookAndFeelUtils.isOpacityFixNeeded() ) {
			aboutPanel.setOpaque( false );
			systemPanel.setOpaque( false );
		}

		// setup system properties table
		systemTable.setDefaultRenderer( Object.class, new ToolTipPathItem( this, owner2 ) );
		systemTable.addMouseListener( new TableDoubleClickListener( this, owner2 ) );
		// The renderer and mouse listener are installed before the model is set, so the first rows
		// are already shown through them.
		systemTable.setModel( new SystemPropertiesTableModel() );

		JTableHeader tableHeader = systemTable.getTableHeader();
		tableHeader.setDefaultRenderer( new HeaderCellRenderer() );
		// Columns stay in their fixed order.
		tableHeader.setReorderingAllowed( false );
	}

	private void initComponents()
	{
		TabInsetsTabbedPane tabbedPane = new TabInsetsTabbedPane();
		aboutPanel = new AboutPanel();
		systemPanel = new JPanel();
		CustomScrollPane scrollPane = new CustomScrollPane();
		systemTable = new BaseTable();

		//======== this ========
		setLayout( new BorderLayout() );

		//======== tabbedPane ========
		{
			tabbedPane.addTab( "About", aboutPanel );
			
			//======== systemPanel ========
			{
				systemPanel.setBorder( new PanelInsets() );
				systemPanel.setLayout( new BorderLayout() );

				//======== scrollPane ========
				{

					//---- systemTable ----
					systemTable.setScaledViewportSize( new Dimension( 300, 200 ) );
					// Cells are for reading or double-clicking, so whole-row selection is turned
					// off.
					systemTable.setRowSelectionAllowed( false );
					scrollPane.setViewportView( systemTable );
				}
				systemPanel.add( scrollPane, BorderLayout.CENTER );
			}
			tabbedPane.addTab( "System", systemPanel );
		}
		add( tabbedPane, BorderLayout.CENTER );
	}

	private AboutPanel aboutPanel;
	private JPanel systemPanel;
	/**
	 * Package-private so that helpers outside this class can reach the table.
	 */
	BaseTable systemTable;
}

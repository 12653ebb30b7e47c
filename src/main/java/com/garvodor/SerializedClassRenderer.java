/*
 * Renders list entries for serialized classes as a modifier icon and the described class name,
 * with the text from the first '(' onwards marked. getListCellRendererComponent stores the current
 * entry and the selection state in fields that the tooltip lookup and painting read afterwards.
 * The tooltip is an HTML superclass chain built by walking the class cache. It is memoized per
 * entry until the cache is replaced or cleared.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JList;

/**
 * List cell renderer for {@link SerializedClassInfo}.
 */
class SerializedClassRenderer
	extends ComboCellRenderer
{
	private final ModifierIcon modifierIcon;
	private ClassCache classCache;
	/**
	 * Maps an entry to its hierarchy tooltip HTML; it is emptied whenever a new class cache is
	 * set, so it never mixes results from two caches.
	 */
	private final HashMap<SerializedClassInfo, String> hierarchyCache;
	private SerializedClassInfo currentClass;
	private boolean selected;

	FeatureProvider featureProvider;

	SerializedClassRenderer()
	{
		modifierIcon = new ModifierIcon( 0 );
		hierarchyCache = new HashMap<>();

		setBaseIcon( modifierIcon );
	}

	void setClassCache( ClassCache classCache )
	{
		this.classCache = classCache;
		hierarchyCache.clear();
	}

	void clearCache()
	{
		hierarchyCache.clear();
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		// Stored for isOpaque and paintComponent, which run after this method returns.
		selected = isSelected;

		currentClass = (SerializedClassInfo) value;

		String text = StringUtil.describeClassName( currentClass.className );
		int markStart = text.indexOf( '(' );
		TextBuilder mixedText = new TextBuilder( text, markStart, -1, TextStyle.MARKED );

		if( featureProvider != null )
			KeyDelegateInstaller.registerKeyStrokes( mixedText, featureProvider.getFeatureValues( text ), isSelected );

		modifierIcon.setModifiers( currentClass.modifiers );

		setIconTextGap( ScaleUtils.scale( 2 ) );

		return super.getListCellRendererComponent( list, mixedText, index, isSelected, cellHasFocus );
	}

	@Override
	public CharSequence getLeadingSequence( JList<?> list, Object value, int index )
	{
		ItemListModel itemListModel = (ItemListModel) list.getModel();
		return itemListModel.headerLabel( index );
	}

	@Override
	public String getDisplayText( JList<?> list, Object value, int index )
	{
		// check whether in tooltip
		if( (list instanceof MandatoryList) && !((MandatoryList) list).isInToolTip() )
			return null;

		if( classCache == null )
			return null;

		// Uses currentClass from the last render call rather than value, so it depends on that
		// call having run for the same entry.
		String html = hierarchyCache.get( currentClass );
		if( html != null )
			return html;

		ArrayList<String> classes = new ArrayList<>();

		classes.add( currentClass.className );
		SerializedClassInfo sci = currentClass;
		// Walks superclass names until a class has none or the cache lacks it; e.g. A extends B
		// with B missing from the cache gives [A, B, missing label].
		while( sci != null && sci.superName != null )
		{
			classes.add( sci.superName );
			sci = classCache.getClassInfo( sci.superName );
			if( sci == null )
				classes.add( DesignerStrings.getString( DesignerStrings.missingLabel ) );
		}

		html = BeanComponentFactory.buildHierarchyHtml( classes );

		hierarchyCache.put( currentClass, html );

		return html;
	}

	@Override
	public boolean isOpaque()
	{
		// paint opaque background only if not selected
		return !selected && super.isOpaque();
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		if( selected )
		{
			// paint background beside icon (not below icon)
			int x = getInsets().left + getIcon().getIconWidth();
			g.setColor( getBackground() );
			g.fillRect( x, 0, getWidth() - x, getHeight() );
		}

		super.paintComponent( g );
	}
}

/*
 * Property editor for SwingIcon values. It shows the value as styled text and a tool tip, produces
 * Java initializer code and imports, and lets the user pick a resource icon from a selection
 * dialog. The dialog covers the project and its descendants. Display, code generation and import
 * lookup all switch on the icon type, and setIconValue and showChooser are the two paths that
 * write a new value.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Editor for property type {@link SwingIcon}.
 * Icon types: 0 = resource, 1 = file, 2 = Swing, 100 = icon cache.
 */
public class IconPropertyEditor extends FormPropertyEditorSupport {
	private static final String RESOURCE_LABEL = "Resource";
	private static final String FILE_LABEL = "File";
	private static final String SWING_LABEL	= "Swing";
	private static final String FILE_CHOOSER_HELP_ID = "iconeditor.filechooser";

	/**
	 * Icon type for cached icons, handled by toJavaCode and importsFor alongside the SwingIcon
	 * type constants.
	 */
	private static final int CACHE_TYPE = 100;

	private static final String LABEL_COLUMN_SPEC = "100:";

	protected SwingIcon getSwingIcon() {
		Object value = getValue();
		return (value instanceof SwingIcon) ? (SwingIcon)value : null;
	}
	/**
	 * Unlike getSwingIcon, this accepts any Icon, so createDisplayText can still show a
	 * non-SwingIcon value through toString.
	 */
	private Icon getIconValue() {
		Object value = getValue();
		return (value instanceof Icon) ? (Icon)value : null;
	}

	@Override
	public TextBuilder getStyledText() {
		return createDisplayText(false);
	}

	@Override
	public String getToolTipText() {
		// The tool tip is the full "Type: name" text as a plain string, because forToolTip skips
		// the shortened resource form.
		return createDisplayText(true).toString();
	}

	private TextBuilder createDisplayText(boolean forToolTip) {
		Icon icon = getIconValue();
		if(icon == null)
			return new TextBuilder("");
		else if(!(icon instanceof SwingIcon))
			return new TextBuilder(icon.toString());
		
		SwingIcon swingIcon = (SwingIcon)icon;

		int type = swingIcon.getType();
		String name = swingIcon.getName();
		
		// In the cell, a resource path is split, so "/icons/save.png" shows "save.png" qualified
		// by "/icons/"; a name without a slash is shown whole.
		if(type == SwingIcon.TYPE_RESOURCE && !forToolTip) {
			// show resource as last part of path
			int lastSlash = name.lastIndexOf('/');
			if(lastSlash < 0)
				return new TextBuilder(name);
			else
				return StringUtil.qualifiedLabel(name.substring(lastSlash + 1), name.substring(0, lastSlash + 1));
		}

		String typeStr;
		switch(type) {
			case SwingIcon.TYPE_RESOURCE: typeStr = RESOURCE_LABEL; break;
			case SwingIcon.TYPE_FILE: typeStr = FILE_LABEL; break;
			case SwingIcon.TYPE_SWING: typeStr = SWING_LABEL; break;
			// Unknown types show their number, so a cached icon of type 100 reads "100: name".
			default:              typeStr = Integer.toString(type); break;
		}
		
		return new TextBuilder()
			.style(TextStyle.SECONDARY)
			.append(typeStr)
			.append(": ")
			.endStyle()
			.append(name);
	}

	@Override
	public void setAsText(String text) {
		// ignored
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	/**
	 * Does nothing when the current icon already has this type and name. Otherwise a non-negative
	 * type with a null or empty name clears the value, -2 sets the default value, and any other
	 * negative type clears it. For example, (1, "") gives null and (1, "a.png") gives a new icon
	 * of type 1.
	 */
	final void setIconValue(int type, String name) {
		SwingIcon currentIcon = getSwingIcon();
		if(currentIcon != null &&
			currentIcon.getType() == type &&
			currentIcon.getName().equals(name))
			return;

		setValue(type >= 0 
			? (name == null || name.length() <= 0 ? null : new SwingIcon(type, name))
			: (type == -2 ? FormPropertyEditor.DEFAULT_VALUE : null));
	}
	@Override
	public String getJavaInitializationString() {
		return toJavaCode(getSwingIcon());
	}
	static String toJavaCode(SwingIcon icon) {
		if(icon == null)
			return "null";
		int type = icon.getType();

		if(type == SwingIcon.TYPE_RESOURCE)
			return "new ImageIcon(getClass().getResource(" +
				IdentifierUtil.quoteString(icon.getName()) + "))";
		else if(type == SwingIcon.TYPE_FILE)
			return "new ImageIcon(" + IdentifierUtil.quoteString(icon.getName()) + ")";
		else if(type == SwingIcon.TYPE_SWING)
			return "UIManager.getIcon(" + IdentifierUtil.quoteString(icon.getName()) + ")";
		else if(type == IconPropertyEditor.CACHE_TYPE) {
			String iconName = icon.getName();
			int lastDot = iconName.lastIndexOf('.');
			// Keeps only the text after the last dot and turns '$' and '#' into dots, so
			// "a.b.Icons$SAVE" yields "IconCache.getIcon(Icons.SAVE)".
			String cacheOwner = iconName.substring(lastDot + 1).replace('$', '.').replace('#', '.');
			return "IconCache.getIcon(" + cacheOwner + ")";
		} else
			return "???";
	}
	@Override
	public String[] getImports() {
		return importsFor(getSwingIcon());
	}

	/**
	 * Returns UIManager for Swing icons and the owner class for cached icons. Any other non-null
	 * icon gets ImageIcon, and null means no imports.
	 */
	static String[] importsFor(Icon icon) {
		if(icon instanceof SwingIcon && ((SwingIcon)icon).getType() == SwingIcon.TYPE_SWING)
			return new String[] { UIManager.class.getName() };
		else if(icon instanceof SwingIcon && ((SwingIcon)icon).getType() == CACHE_TYPE) {
			String iconName = ((SwingIcon)icon).getName();
			// The owner is the name up to the first '$', or up to the first '#' when there is no
			// '$', so "a.b.Icons$SAVE" gives "a.b.Icons".
			int firstAt = iconName.indexOf('$');
			if(firstAt < 0)
				firstAt = iconName.indexOf('#');
			String instanceName = iconName.substring(0, firstAt);
			return new String[] { instanceName };
		} else
			return icon != null ? new String[] { ImageIcon.class.getName( ) } : null;
	}
	@Override
	public boolean supportsCustomEditor() {
		return true;
	}
	@Override
	public Component getCustomEditor() {
		return new IconPropertyPanel(this);
	}
	@Override
	public boolean isSelectable() {
		return true;
	}
	@Override
	public boolean isCustomizable() {
		SwingIcon currentIcon = getSwingIcon();
		// Customizable only when the value is empty or a resource icon, which matches showChooser:
		// it preselects only resource names and always stores type 0.
		return currentIcon == null || currentIcon.getType() == SwingIcon.TYPE_RESOURCE;
	}
	@Override
	public void showChooser(Component parent) {
		ComponentContext valueModel = getComponentContext();
		FormObject object = valueModel.getFormObject();
		String property = valueModel.getPropertyName();
		// Reads the current property straight from the form object rather than from this editor's
		// value.
		Object propertyValue = object.getProperty(property);
		String initialSelection = (propertyValue instanceof SwingIcon) && ((SwingIcon)propertyValue).getType() == SwingIcon.TYPE_RESOURCE ? ((SwingIcon)propertyValue).getName() : null;

		String selection = showIconChooser(parent, initialSelection);
		if(selection == null)
			return;
		// The selection is stored with "/" prepended as a type 0 icon, which the class comment
		// lists as a resource, and only when it differs from the current value.
		ComponentUtils.setPropertyIfChanged(object, property, new SwingIcon(
			0, "/" + selection));
	}

	final String showIconChooser(Component parent, String initialSelection) {
		SelectionDialog dialog = new SelectionDialog(parent, getContextArray());
		dialog.setTitle(MessageTable.getMessage(MessageTable.iconSegment1));
		dialog.setHelpId("ui.property_editors.icon");
		if(initialSelection != null && !initialSelection.isEmpty())
			dialog.setSelection(initialSelection);
		// Any result other than 0 returns null, which makes showChooser leave the property
		// unchanged.
		if(dialog.showAndGetResult() != 0)
			return null;
		return dialog.getSelection();
	}
	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon("com/formdev/toolkit/resources/actions/add_small.png");
	}

	/**
	 * Prefers the project of the form panel being edited and falls back to the global context's
	 * findElement(null) when the panel has none.
	 */
	final FormElement getDefaultContext() {
		FormElement context = getComponentContext().getFormPanel().getProject();
		if(context == null)
			context = FormGlobals.getContext().findElement(null);
		return context;
	}

	private FormElement[] getContextArray() {
		FormElement d = getDefaultContext();
		FormElement[] descendants = FormUtils3.getDescendants(d);
		// The default context comes first, followed by its descendants, as the elements offered by
		// the selection dialog.
		return StringUtil.concatArrays(new FormElement[] { d }, descendants);
	}

	/**
	 * A null dimension and a negative size fall back to the same message; a size of 0 is still
	 * formatted as a size.
	 */
	static String formatDimension(Dimension dim) {
		return dim != null
			? MessageFormat.format(MessageTable.getMessage(MessageTable.iconSegment9), dim.width, dim.height)
			  : MessageTable.getMessage(MessageTable.iconSegment11);
	}

	static String formatSize(long size) {
		return size >= 0
			? MessageFormat.format(MessageTable.getMessage(MessageTable.iconSegment10), new Long(size))
			: MessageTable.getMessage(MessageTable.iconSegment11);
	}
}

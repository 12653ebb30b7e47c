/*
 * Popup menu of template variables for one code template section. Choosing an item inserts
 * ${command} at the text area's caret and gives focus back to the text area. The constructor
 * builds every item, then removes those that do not apply to the section. The event handler body
 * section is left with only the disabled "(none available)" item.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

class VariableInsertMenu extends JPopupMenu {
	private JMenuItem classNameItem;
	private JMenuItem componentInitItem;
	private JMenuItem constructorModifiersItem;
	private JMenuItem dateItem;
	private JMenuItem extendsItem;
	private JMenuItem modifiersItem;
	private JMenuItem packageItem;
	private JMenuItem userItem;
	private JMenuItem variablesItem;
	private JMenuItem noneItem;
	final CodeTemplatesDialog owner;

	VariableInsertMenu( final CodeTemplatesDialog owner, String section, final JTextArea text ) {

		super();
		this.owner = owner;

		buildItems();

		// The header section keeps date, package and user. Every other section drops the package
		// item.
		if( section.equals( "_header" ) ) {
			remove( classNameItem );
			remove( componentInitItem );
			remove( constructorModifiersItem );
			remove( extendsItem );
			remove( modifiersItem );
			remove( variablesItem );
		} else {
			remove( packageItem );
		}

		// These two sections keep only date and user.
		if( section.equals( "_component_initialization" ) || section.equals( "_variables_declaration" ) ) {
			remove( classNameItem );
			remove( componentInitItem );
			remove( constructorModifiersItem );
			remove( extendsItem );
			remove( modifiersItem );
			remove( packageItem );
			remove( variablesItem );
		}

		int i;
		if( section.equals( "_event_handler_body" ) ) {
			// Walks backward because each removal shifts the indices of later components.
			for( i = getComponentCount() - 1; i >= 0; i-- ) {
				Component c = getComponent( i );
				if( c != noneItem )
					remove( c );
			}
		} else {
			// Every other section has at least date and user, so the placeholder is dropped.
			remove( noneItem );
		}

		// Listeners go only on items still in the menu.
		for( i = 0; i < getComponentCount(); i++ ) {
			Component c = getComponent( i );
			if( c instanceof JMenuItem ) {
				((JMenuItem) c).addActionListener( x -> {
					// The action command is the variable name. For example, choosing the user item
					// inserts ${user} at the caret.
					text.insert( "${" + x.getActionCommand() + "}", text.getCaretPosition() );
					text.requestFocusInWindow();
				} );
			}
		}
	}

	private void buildItems() {
		classNameItem = new JMenuItem();
		componentInitItem = new JMenuItem();
		constructorModifiersItem = new JMenuItem();
		dateItem = new JMenuItem();
		extendsItem = new JMenuItem();
		modifiersItem = new JMenuItem();
		packageItem = new JMenuItem();
		userItem = new JMenuItem();
		variablesItem = new JMenuItem();
		noneItem = new JMenuItem();

		//======== this ========

		//---- classNameItem ----
		classNameItem.setText("class_name - Name of the (nested) class.");
		classNameItem.setActionCommand("class_name");
		add(classNameItem);

		//---- componentInitItem ----
		componentInitItem.setText("component_initialization - Component initialization code.");
		componentInitItem.setActionCommand("component_initialization");
		add(componentInitItem);

		//---- constructorModifiersItem ----
		constructorModifiersItem.setText("constructor_modifiers - Modifiers of the constructor.");
		constructorModifiersItem.setActionCommand("constructor_modifiers");
		add(constructorModifiersItem);

		//---- dateItem ----
		dateItem.setText("date - Current date.");
		dateItem.setActionCommand("date");
		add(dateItem);

		//---- extendsItem ----
		extendsItem.setText("extends_declaration - The extends declaration of the class.");
		extendsItem.setActionCommand("extends_declaration");
		add(extendsItem);

		//---- modifiersItem ----
		modifiersItem.setText("modifiers - Modifiers of the (nested) class.");
		modifiersItem.setActionCommand("modifiers");
		add(modifiersItem);

		//---- packageItem ----
		packageItem.setText("package_declaration - The package statement.");
		packageItem.setActionCommand("package_declaration");
		add(packageItem);

		//---- userItem ----
		userItem.setText("user - User name.");
		userItem.setActionCommand("user");
		add(userItem);

		//---- variablesItem ----
		variablesItem.setText("variables_declaration - Variables declaration code.");
		variablesItem.setActionCommand("variables_declaration");
		add(variablesItem);

		//---- noneItem ----
		noneItem.setText("(none available)");
		// Disabled, so even in the event handler body section its listener never fires.
		noneItem.setEnabled(false);
		add(noneItem);
	}
}

/*
 * Follows one FormDesignerPanel: it listens for changes of the form's locale and of its locale
 * list, refills itself from them and, when the user picks an item, sets that locale on the form.
 * With no form it is empty and disabled.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

/**
 * Combo box of the workspace that shows the locales of the selected form and switches the
 * locale the form is shown in.
 */
public class LocaleComboBox
	extends LocaleComboBox2
	implements PropertyChangeListener
{
	private FormDesignerPanel form;
	/**
	 * Set while update replaces the items, so the selection changes this causes are not sent back
	 * to the form.
	 */
	private boolean updating;

	public LocaleComboBox() {
		setEnabled( false );
		addActionListener( e -> {
			NamedValue2 item = getSelectedItem();
			if( !updating && form != null && item != null )
				form.setFormLocale( (Locale) item.value );
		} );
	}

	public void setForm( FormDesignerPanel form ) {
		// Returning early for the same form avoids registering the listeners twice.
		if( this.form == form )
			return;

		// The old form's listeners are removed so it no longer refills this box.
		if( this.form != null ) {
			this.form.removePropertyChangeListener( FormDesignerPanel.FORM_LOCALE_PROPERTY, this );
			this.form.removePropertyChangeListener( FormDesignerPanel.FORM_LOCALES_PROPERTY, this );
		}
		this.form = form;
		if( form != null ) {
			form.addPropertyChangeListener( FormDesignerPanel.FORM_LOCALE_PROPERTY, this );
			form.addPropertyChangeListener( FormDesignerPanel.FORM_LOCALES_PROPERTY, this );
		}
		update();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		update();
	}

	private void update() {
		updating = true;
		try {
			if( form != null )
				setLocales( form.getI18nManager().getLocales(), form.getFormLocale() );
			else
				setLocales( new Locale[0], null );
		} finally {
			updating = false;
		}
		setEnabled( form != null );
	}
}

/*
 * Abstract settings page that either follows shared settings from a parent holder or uses its own
 * values, chosen with an override checkbox. A link opens global or project settings through a
 * static handler. bind must run once before anything else: it stores the id and holder, wires one
 * listener to both controls, decides which controls are shown and loads the state. Subclasses add
 * widgets to getContentPane and implement hooks that read, compare, store and enable their values.
 * apply, isModified, reset and restoreDefaults combine those hooks with the checkbox state.
 */
package com.garvodor;

import com.garvodor.annotations.BeanInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Designers treat contentPanel, not this panel with its link row, as the container for child
 * components.
 */
@BeanInfo(isContainer=true, containerDelegate="getContentPane")
public abstract class LinkedSettingsPanel
	extends JPanel
	implements ConfigurableComponent, SelectionCommands
{
	/**
	 * A TRUE value under this key in bind's params hides the configure link.
	 */
	public static final String NO_LINK_KEY = "jformdesigner.nolink";

	/**
	 * Shared by all instances; setLinkHandler may set it only once, as checked by the assert.
	 */
	private static ComponentTextAccessor linkHandler;

	private String id;
	private ChainedPreferencesHolder linkedSettings;
	/**
	 * Set by bind; the assertions use it to require a single bind before the accessors are used.
	 */
	private boolean bound;

	private JPanel linkPanel;
	private MnemonicCheckBox overrideCheckBox;
	private HyperlinkLabel configureButton;
	private FormSeparator extraPanel;
	private JPanel contentPanel;

	public static void setLinkHandler( ComponentTextAccessor linkHandler ) {
		assert(LinkedSettingsPanel.linkHandler == null);

		LinkedSettingsPanel.linkHandler = linkHandler;
	}

	protected LinkedSettingsPanel() {
		initComponents();
	}

	/**
	 * Initializes the panel, adds action listeners and sets up the link.
	 */
	@Override
	public void bind( String id, Object provider, Map<String, Object> params ) {
		assert(!bound);

		this.id = id;
		// A null provider means no linked settings, and a provider of another type throws
		// ClassCastException.
		this.linkedSettings = (ChainedPreferencesHolder) provider;
		bound = true;

		ActionListener actionListener = e -> {
			Object source = e.getSource();

			if( source == overrideCheckBox ) {
				// Checked shows the holder's own values and unchecked shows its parent's; the own
				// controls and link are then switched to match.
				applySettings( overrideCheckBox.isSelected() ? getLinkedSettings() : getLinkedSettings().getParentHolder() );
				setLinkEnabled( isSettingsActive() );
			} else if( source == configureButton ) {
				// While the settings dialog is open the static handler is null, so a panel bound
				// during that call hides its link instead of nesting another dialog. The finally
				// block restores the handler even if the call throws.
				ComponentTextAccessor linkHandler = LinkedSettingsPanel.linkHandler;
				LinkedSettingsPanel.linkHandler = null;
				try {
					if( hasLinkedSettings() )
						linkHandler.showGlobalSettings( this, LinkedSettingsPanel.this.id );
					else
						linkHandler.showProjectSettings( this, LinkedSettingsPanel.this.id );
				} finally {
					LinkedSettingsPanel.linkHandler = linkHandler;
				}
			}
		};

		// get noLink from params
		boolean showLink = (params == null || !Boolean.TRUE.equals( params.get( NO_LINK_KEY ) ));

		if( hasLinkedSettings() ) {
			overrideCheckBox.addActionListener( actionListener );

			// setup link
			if( linkHandler != null && showLink ) {
				// The link text is a MessageFormat pattern, so "{0}" takes the handler's settings name and
				// single quotes are special.
				configureButton.setLinkText( MessageFormat.format( configureButton.getLinkText(), linkHandler.getGlobalSettingsName() ) );
				configureButton.addClickListener( actionListener );
			} else
				configureButton.setVisible( false );
		} else {
			// Without linked settings there is nothing to override, so own settings are always
			// active.
			overrideCheckBox.setVisible( false );

			// setup link
			if( linkHandler != null && showLink && linkHandler.getProjectSettingsName() != null ) {
				configureButton.setLinkText( MessageFormat.format( configureButton.getLinkText(), linkHandler.getProjectSettingsName() ) );
				configureButton.addClickListener( actionListener );
			} else
				linkPanel.setVisible( false );
		}

		updateState();
	}

	private final ChainedPreferencesHolder getLinkedSettings() {
		assert(bound);
		return linkedSettings;
	}

	/**
	 * Whether component has linked (named) settings.
	 */
	protected boolean hasLinkedSettings() {
		assert(bound);
		return linkedSettings != null;
	}

	/**
	 * Copy settings from PreferencesHolder to component.
	 */
	protected abstract void applySettings( ChainedPreferencesHolder settings );

	/**
	 * Whether settings from PreferencesHolder match component's attributes.
	 */
	protected abstract boolean matchesSettings( ChainedPreferencesHolder settings );

	/**
	 * Store enabled state in settings.
	 */
	protected abstract void storeEnabled( ChainedPreferencesHolder settings, boolean enabled );

	//---- SelectionCommands --------------------------------------------------

	@Override
	public final boolean apply() {
		applyState();
		return true;
	}

	@Override
	public final boolean cancel() {
		return true;
	}

	@Override
	public final boolean isModified() {
		// With linked settings, a checkbox state that differs from the stored match counts as a
		// change. When both are false the own controls are inactive, so their edits are ignored.
		// Only when both are true does the result come from hasOwnChanges.
		if( hasLinkedSettings() ) {
			boolean linkEnabled = overrideCheckBox.isSelected();
			boolean settingsMatch = matchesSettings( getLinkedSettings() );

			if( linkEnabled != settingsMatch )
				return true;
			if( !linkEnabled && !settingsMatch )
				return false;
		}

		return hasOwnChanges();
	}

	@Override
	public boolean canRestoreDefaults() {
		return true;
	}

	@Override
	public final void restoreDefaults() {
		// Linked panels return to the parent's values with the own controls disabled; unlinked
		// panels reset their own attributes.
		if( hasLinkedSettings() ) {
			overrideCheckBox.setSelected( false );
			applySettings( getLinkedSettings().getParentHolder() );
			updateOwnState();
			setLinkEnabled( false );
		} else
			resetOwn();
	}

	@Override
	public void reset() {
		updateState();
	}

	private void updateState() {
		// Runs even when linkedSettings is null, so subclasses' applySettings must accept null.
		applySettings( getLinkedSettings() );

		if( hasLinkedSettings() )
			overrideCheckBox.setSelected( matchesSettings( getLinkedSettings() ) );

		updateOwnState();

		if( hasLinkedSettings() )
			setLinkEnabled( isSettingsActive() );
	}

	/**
	 * Stores the enabled flag only when it differs from the holder, and writes own attributes only
	 * while own settings are active.
	 */
	private void applyState() {
		if( hasLinkedSettings() ) {
			boolean linkEnabled = overrideCheckBox.isSelected();

			// store linked settings if modified
			if( linkEnabled != matchesSettings( getLinkedSettings() ) ) {
				storeEnabled( getLinkedSettings(), linkEnabled );
				applySettings( getLinkedSettings() );
			}

			if( !linkEnabled )
				return;
		}

		applyOwnState();
	}

	//---- subclass accessible methods ----------------------------------------

	/**
	 * Whether component attributes were modified.
	 */
	protected abstract boolean hasOwnChanges();

	/**
	 * Reset component attributes.
	 */
	protected abstract void resetOwn();

	/**
	 * Apply settings to component's attributes.
	 */
	protected abstract void updateOwnState();

	/**
	 * Apply component's attributes to settings.
	 */
	protected abstract void applyOwnState();

	protected abstract void setOwnEnabled( boolean enabled );

	/**
	 * Disables the configure link while own settings are enabled.
	 */
	private void setLinkEnabled( boolean enabled ) {
		// The configure link is usable only while own settings are inactive; the own controls get
		// the opposite state.
		configureButton.setEnabled( !enabled );
		setOwnEnabled( enabled );
	}

	/**
	 * Whether own settings are active.
	 */
	protected boolean isSettingsActive() {
		return !hasLinkedSettings() || overrideCheckBox.isSelected();
	}

	/**
	 * The panel to which subclasses should add their widgets.
	 */
	public Container getContentPane() {
		return contentPanel;
	}

	public boolean isPanelVisible() {
		return extraPanel.isVisible();
	}

	public void setPanelVisible( boolean b ) {
		extraPanel.setVisible( b );
	}

	private void initComponents() {
		linkPanel = new JPanel();
		overrideCheckBox = new MnemonicCheckBox();
		configureButton = new HyperlinkLabel();
		extraPanel = new FormSeparator();
		contentPanel = new JPanel();

		setLayout(new BorderLayout());

		//======== linkPanel ========
		{
			// Two columns hold the checkbox and a right-aligned link, and the second row holds the
			// separator across both. hidemode 3 lets hidden controls take no space.
			linkPanel.setLayout(new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"[fill][grow,right]",
				// rows
				"[center][]"));

			//---- overrideCheckBox ----
			overrideCheckBox.setTextWithMnemonic("Enable pr&oject specific settings");
			linkPanel.add(overrideCheckBox, "cell 0 0");

			//---- configureButton ----
			configureButton.setLinkText("Configure {0} Settings...");
			linkPanel.add(configureButton, "cell 1 0");
			linkPanel.add(extraPanel, "cell 0 1 2 1,gapy null rel");
		}
		add(linkPanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}
}

/*
 * Adapts Swing beans for a form designer by supplying context-menu actions, extra property
 * descriptors, palette titles and icons, and value conversions used when form model values are
 * written into live Swing beans. The designer passes the current selection to the descriptor and
 * action methods, which test it in a fixed order (window, action, button group) and return the
 * matching lazily built descriptor set. When a bean is built, form values go through convertValue,
 * convertForProperty, setSpecialProperty and postSetObjectProperty, which resolve look-and-feel
 * keys, icons, borders, keystrokes and i18n mnemonics. configureComponent and getDerivedProperty
 * give combo boxes, lists, tables and trees sample models when the form sets no model. onStart and
 * onStop apply and then restore the designer's look and feel, so they are meant to be called as a
 * pair.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.WrapperBean;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;
import com.garvodor.runtime.ObjectCloner;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class ButtonGroups extends BeanComponentFactory {
	/**
	 * Property names starting with "$" are designer-only properties rather than bean properties;
	 * these two are offered for window selections in getSelectionPropertyDescriptors.
	 */
	public static final String PROP_LOCATION_POLICY = "$locationPolicy";
	public static final String PROP_SIZE_POLICY = "$sizePolicy";

	/**
	 * setSpecialProperty strips this prefix and uses the rest as the Action key, so "$action.Name"
	 * becomes "Name", the value of Action.NAME; each constant below matches a standard Action key
	 * in the same way.
	 */
	public static final String ACTION_PREFIX = "$action.";
	public static final String ACTION_NAME = "$action.Name";
	public static final String ACTION_MNEMONIC_KEY = "$action.MnemonicKey";
	public static final String ACTION_MNEMONIC_INDEX_KEY = "$action.SwingDisplayedMnemonicIndexKey";
	public static final String ACTION_SHORT_DESCRIPTION = "$action.ShortDescription";
	public static final String ACTION_LONG_DESCRIPTION = "$action.LongDescription";
	public static final String ACTION_SMALL_ICON = "$action.SmallIcon";
	public static final String ACTION_LARGE_ICON = "$action.SwingLargeIconKey";
	public static final String ACTION_ACCELERATOR = "$action.AcceleratorKey";
	public static final String ACTION_COMMAND = "$action.ActionCommandKey";
	public static final String ACTION_SELECTED = "$action.SwingSelectedKey";

	/**
	 * Shared fallback used by resolveIcon when an icon cannot be resolved or failed to load, and
	 * painted once into placeholderImage by toImage.
	 */
	public static final CrossIcon placeholderIcon = new CrossIcon();

	static final Color paletteBackground = new Color(14423100);
	static final Color whiteColor = Color.white;

	/**
	 * Flat array of pairs: a fully qualified class name followed by the classpath resource of its
	 * palette icon; findCustomIcon loads it into iconPathCache on first use.
	 */
	private static final String[] classIconPaths = {
		"javax.swing.AbstractAction", "com/garvodor/designer/resources/palette/action.png",
		"javax.swing.ButtonGroup", "com/garvodor/designer/resources/palette/buttonGroup.png",
		"javax.swing.JButton", "com/garvodor/designer/resources/palette/button.png",
		"javax.swing.JCheckBox", "com/garvodor/designer/resources/palette/checkBox.png",
		"javax.swing.JCheckBoxMenuItem", "com/garvodor/designer/resources/palette/checkMenuItem.png",
		"javax.swing.JComboBox", "com/garvodor/designer/resources/palette/comboBox.png",
		"javax.swing.JDesktopPane", "com/garvodor/designer/resources/palette/desktopPane.png",
		"javax.swing.JDialog", "com/garvodor/designer/resources/palette/dialog.png",
		"javax.swing.JEditorPane", "com/garvodor/designer/resources/palette/editorPane.png",
		"javax.swing.JFormattedTextField", "com/garvodor/designer/resources/palette/formattedTextField.png",
		"javax.swing.JFrame", "com/garvodor/designer/resources/palette/frame.png",
		"javax.swing.JInternalFrame", "com/garvodor/designer/resources/palette/internalFrame.png",
		"javax.swing.JLabel", "com/garvodor/designer/resources/palette/label.png",
		"javax.swing.JLayeredPane", "com/garvodor/designer/resources/palette/layeredPane.png",
		"javax.swing.JList", "com/garvodor/designer/resources/palette/list.png",
		"javax.swing.JMenu", "com/garvodor/designer/resources/palette/menu.png",
		"javax.swing.JMenuBar", "com/garvodor/designer/resources/palette/menuBar.png",
		"javax.swing.JMenuItem", "com/garvodor/designer/resources/palette/menuItem.png",
		"javax.swing.JPanel", "com/garvodor/designer/resources/palette/panel.png",
		"javax.swing.JPasswordField", "com/garvodor/designer/resources/palette/passwordField.png",
		"javax.swing.JPopupMenu", "com/garvodor/designer/resources/palette/popupMenu.png",
		"javax.swing.JPopupMenu$Separator", "com/garvodor/designer/resources/palette/menuSeparator.png",
		"javax.swing.JProgressBar", "com/garvodor/designer/resources/palette/progressbar.png",
		"javax.swing.JRadioButton", "com/garvodor/designer/resources/palette/radioButton.png",
		"javax.swing.JRadioButtonMenuItem", "com/garvodor/designer/resources/palette/radioMenuItem.png",
		"javax.swing.JScrollBar", "com/garvodor/designer/resources/palette/scrollbar.png",
		"javax.swing.JScrollPane", "com/garvodor/designer/resources/palette/scrollPane.png",
		"javax.swing.JSeparator", "com/garvodor/designer/resources/palette/separator.png",
		"javax.swing.JSlider", "com/garvodor/designer/resources/palette/slider.png",
		"javax.swing.JSpinner", "com/garvodor/designer/resources/palette/spinner.png",
		"javax.swing.JSplitPane", "com/garvodor/designer/resources/palette/splitPane.png",
		"javax.swing.JTabbedPane", "com/garvodor/designer/resources/palette/tabbedPane.png",
		"javax.swing.JTable", "com/garvodor/designer/resources/palette/table.png",
		"javax.swing.JTextArea", "com/garvodor/designer/resources/palette/textArea.png",
		"javax.swing.JTextField", "com/garvodor/designer/resources/palette/textField.png",
		"javax.swing.JTextPane", "com/garvodor/designer/resources/palette/textPane.png",
		"javax.swing.JToggleButton", "com/garvodor/designer/resources/palette/toggleButton.png",
		"javax.swing.JToolBar", "com/garvodor/designer/resources/palette/toolbar.png",
		"javax.swing.JToolBar$Separator", "com/garvodor/designer/resources/palette/toolbarSeparator.png",
		"javax.swing.JTree", "com/garvodor/designer/resources/palette/tree.png",
		"javax.swing.JWindow", "com/garvodor/designer/resources/palette/window.png",

		"java.awt.Dialog", "com/garvodor/designer/resources/palette/dialog.png",
		"java.awt.Frame", "com/garvodor/designer/resources/palette/frame.png",
		"java.awt.Window", "com/garvodor/designer/resources/palette/window.png",
		"java.awt.Component", "com/garvodor/designer/resources/palette/unknown.png",
		"java.awt.Container", "com/garvodor/designer/resources/palette/unknown.png",
		"javax.swing.JComponent", "com/garvodor/designer/resources/palette/unknown.png",

		"com.garvodor.designer.wrapper.JGoodiesFormsLabel", "com/garvodor/designer/resources/palette/label.png",
		"com.garvodor.designer.wrapper.JGoodiesFormsSeparator", "com/garvodor/designer/resources/palette/separator.png",
		"com.garvodor.designer.wrapper.JGoodiesFormsTitle", "com/garvodor/designer/resources/palette/label.png",
		"com.jgoodies.uif_lite.panel.SimpleInternalFrame", "com/garvodor/designer/resources/palette/frame.png",
		"com.jgoodies.uif_lite.component.UIFSplitPane", "com/garvodor/designer/resources/palette/splitPane.png",
		LabeledSeparator.class.getName(), "com/garvodor/designer/resources/palette/separator.png",
		"com.garvodor.designer.wrapper.HSpacer", "com/garvodor/designer/resources/palette/hspacer.png",
		"com.garvodor.designer.wrapper.VSpacer", "com/garvodor/designer/resources/palette/vspacer.png",

		"java.util.List", "com/garvodor/designer/resources/palette/nonVisual.png",
		"org.jdesktop.observablecollections.ObservableList", "com/garvodor/designer/resources/palette/nonVisual.png",
		"org.jdesktop.observablecollections.ObservableMap", "com/garvodor/designer/resources/palette/nonVisual.png",
	};

	// class name, title, creation code, description, ...
	private static final String[] classInfoTable = {
		"com.garvodor.designer.wrapper.JGoodiesFormsLabel", "JGoodies Label", "com.jgoodies.forms.factories.ComponentFactory.createLabel()", "A component that displays a short string with an optional mnemonic (use & to specify the mnemonic).",
		"com.garvodor.designer.wrapper.JGoodiesFormsSeparator", "JGoodies Separator", "com.jgoodies.forms.factories.ComponentFactory.createSeparator()", "A labeled horizontal divider line.",
		"com.garvodor.designer.wrapper.JGoodiesFormsTitle", "JGoodies Title", "com.jgoodies.forms.factories.ComponentFactory.createTitle()", "A label with an optional mnemonic that uses the foreground color and font of a TitledBorder (use & to specify the mnemonic).",
		"com.garvodor.designer.wrapper.HSpacer", "Horizontal Spacer", "new Spacer()", "A horizontal spacer for IntelliJ IDEA GridLayout.",
		"com.garvodor.designer.wrapper.VSpacer", "Vertical Spacer", "new Spacer()", "A vertical spacer for IntelliJ IDEA GridLayout.",
	};

	/**
	 * Built lazily from classIconPaths on the first findCustomIcon call and kept for all
	 * instances, since it is static.
	 */
	private static HashMap<String, String> iconPathCache;

	/**
	 * Each of these three is built on first use by getSelectionPropertyDescriptors and then reused
	 * for later selections of the same kind.
	 */
	private PropertyDescriptor[] windowPropertyDescriptors;
	private PropertyDescriptor[] actionPropertyDescriptors;
	private ButtonGroupInfo buttonGroupDescriptor;

	/**
	 * Created by toImage on first need and reused for every later non-ImageIcon conversion.
	 */
	private Image placeholderImage;

	public static final String GROUP_BUTTONS_ACTION = "group-buttons";
	public static final String UNGROUP_BUTTONS_ACTION = "ungroup-buttons";

	public ButtonGroups( FormDesignerPanel designer ) {
		super( designer );
	}

	@Override
	public void onStart() {
		// Must be balanced by onStop, which restores the previous look and feel.
		LafThemeManager.applyLookAndFeel( designer.getLookAndFeel() );
	}

	@Override
	public void onStop() {
		LafThemeManager.restoreLookAndFeel();
	}

	@Override
	public FormAction[] getMenuActions() {
		// Keeps every action from the superclass and appends the group and ungroup button actions
		// after them.
		return StringUtil.concatArrays(
				super.getMenuActions(),
				new FormAction[] {
					new GroupButtonsAction( this, designer ),
					new UngroupButtonsAction( designer )
				} );
	}

	@Override
	public FormAction createSingleAction( String uid, FormComponent[] components ) {
		// Only the "morph-bean" id is handled here; every other id falls through to the
		// superclass.
		if( uid.equals( "morph-bean" ) )
			return new MorphAction( designer );

		return super.createSingleAction( uid, components );
	}

	@Override
	public ActionGroup createContextMenuActions( FormSelectable[] selectables ) {
		// Selectables that are not form components are dropped here, so comparing lengths below
		// tells whether the whole selection consists of components.
		FormComponent[] components = ComponentUtils.getFormComponents( selectables );
		ActionGroup ag = new ActionGroup();
		// The component-specific group is built only when every selectable is a form component and
		// none of them is the root; a mixed or root selection still gets the code generation and
		// superclass actions below.
		if( components.length == selectables.length && !ComponentUtils.containsRoot( selectables ) ) {
			ActionGroup c = new ActionGroup();
			if( LabelForMenu.isLabelSelection( designer, components ) )
				c.addAction( new LabelForMenu( designer, components ) );

			c.addAction( new BindingPropertyActions( designer, components ) );

			if( BindingUtils.anyHasBinding( components ) )
				c.addAction( new RemoveBindingsAction( designer, components ) );

			c.addAction( new EventBindingMenu( designer, components ) );

			// Adds the layout menu only when every selected item is a container whose layout is
			// supported.
			addContainerActions( c, selectables );

			c.addAction( new MorphAction( designer ) );

			c.addAction( new ComponentOrderAction( designer ) );
			ag.addAction( c );

			// buttons
			if( isButtonGroupSelection( components ) ) {
				ActionMap am = designer.getActionMap();
				ag.addActions( new Action[] {
					am.get( GROUP_BUTTONS_ACTION ),
					am.get( UNGROUP_BUTTONS_ACTION )
				} );
			}

			if( designer.isBusy() )
				ag.addActions( new Action[] { new ContainerLayoutAction( designer ) } );
		}

		// Checked separately from the component group because a non-visual bean is not a form
		// component.
		if( isGenerateCodeApplicable( selectables ) )
			ag.addAction( new GenerateCodeAction( designer, (FormNonVisual) selectables[0] ) );

		ActionGroup c = super.createContextMenuActions( selectables );
		if( c != null )
			ag.addAction( c );

		// Returns null rather than an empty group, so callers can skip showing an empty menu.
		return ( ag.getActionCount() > 0 ) ? ag : null;
	}

	private void addContainerActions( ActionGroup ag, FormSelectable[] selectables ) {
		// An empty selection adds nothing; without this check the loop below would leave all true
		// and an empty layout menu would be added.
		if( selectables.length == 0 )
			return;

		boolean all = true;
		for( FormSelectable o : selectables )
			if( !( o instanceof FormContainer ) || !LayoutManagerUtils.isLayoutSupported( (FormContainer) o, designer ) ) {
				all = false;
				break;
			}

		if( all ) {
			FormContainer[] containers = new FormContainer[selectables.length];
			// The copy is safe from ArrayStoreException because the loop above confirmed that
			// every element is a FormContainer.
			System.arraycopy( selectables, 0, containers, 0, selectables.length );
			ag.addAction( new LayoutClassMenu( designer, containers ) );
		}
	}

	@Override
	public Action createSelectionAction( FormSelectable[] selectables ) {
		return isGenerateCodeApplicable( selectables )
			? new GenerateCodeAction( designer, (FormNonVisual) selectables[0] )
			: null;
	}

	private boolean isGenerateCodeApplicable( FormSelectable[] selectables ) {
		// True only for exactly one non-visual bean whose class is exactly AbstractAction
		// (subclasses do not match by name) while an active dialog window exists.
		return (selectables.length == 1 &&
				selectables[0] instanceof FormNonVisual &&
				((FormNonVisual)selectables[0]).getClassName().equals( AbstractAction.class.getName() ) &&
			FormDialog.getActiveWindow( null ) != null);
	}

	@Override
	public PropertyDescriptor[] getBeanPropertyDescriptors() {
		// Returns the format and component-name properties for the form itself; if a descriptor
		// cannot be created, null is returned instead of a partial array.
		try {
			// create format property
			FormObjectProperty _format = new DefaultValueProperty( this, "format" );
			_format.setDisplayName( PropertyMessages.get( PropertyMessages.FORMAT_NAME ) );
			_format.setShortDescription( PropertyMessages.get( PropertyMessages.FORMAT_DESCRIPTION ) );
			// Enumeration values come in groups of three: display text, stored value and a third
			// entry left null; both choices store their display text.
			_format.setValue( "enumerationValues", new Object[] {
					"JFDML", "JFDML", null,
					"XML", "XML", null
			} );

			// create set-component-names property
			BasePropertyDescriptor _SetComponentNames = new ComponentNamesSetProperty( this, "$setComponentNames" );
			_SetComponentNames.setDisplayName( PropertyMessages.get( PropertyMessages.SET_COMPONENT_NAMES_NAME ) );
			_SetComponentNames.setShortDescription( PropertyMessages.get( PropertyMessages.SET_COMPONENT_NAMES_DESCRIPTION ) );
			_SetComponentNames.setPropertyType( Boolean.TYPE );

			return new PropertyDescriptor[] { _format,_SetComponentNames };
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	@Override
	public PropertyDescriptor[] getSelectionPropertyDescriptors( FormSelectable[] selectables ) {
		// The selection kinds are tested in this order and the first match wins, so a selection
		// that is both a window and an action gets only the window properties.
		if( isWindowSelection( selectables ) ) {
			if( windowPropertyDescriptors == null ) {
				try {
					BasePropertyDescriptor _locationPolicy = new BasePropertyDescriptor( PROP_LOCATION_POLICY );
					_locationPolicy.setDisplayName( "Location Policy" );
					_locationPolicy.setPropertyType( Integer.TYPE );
					// Display text paired with the stored int, so the default 0 below means
					// "Relative to owner".
					_locationPolicy.setValue( "enumerationValues", new Object[] {
						"Relative to owner", 0, null,
						"Center on screen",  1, null,
						"Don't set location", 2, null
					} );
					_locationPolicy.setDefaultValue( 0 );

					BasePropertyDescriptor _sizePolicy = new BasePropertyDescriptor( PROP_SIZE_POLICY );
					_sizePolicy.setDisplayName( "Size Policy" );
					_sizePolicy.setPropertyType( Integer.TYPE );
					_sizePolicy.setValue( "enumerationValues", new Object[] {
						"Preferred size",   0, null,
						"Design size",      1, null,
						"Don't set size",   2, null
					} );
					_sizePolicy.setDefaultValue( 0 );

					windowPropertyDescriptors = new PropertyDescriptor[] {
						_locationPolicy, _sizePolicy };
				} catch( IntrospectionException ex ) {
					// On failure an empty array is cached, so creation is not retried on later
					// calls.
					windowPropertyDescriptors = new PropertyDescriptor[0];
				}
			}
			return windowPropertyDescriptors;
		} else if( isActionSelection( selectables ) ) {
			if( actionPropertyDescriptors == null ) {
				try {
					BasePropertyDescriptor _actionName = new BasePropertyDescriptor( ACTION_NAME );
					_actionName.setDisplayName( "Action Name" );
					_actionName.setPropertyType( String.class );

					BasePropertyDescriptor _actionNameMnemonic = new BasePropertyDescriptor( ACTION_MNEMONIC_KEY );
					_actionNameMnemonic.setDisplayName( "Action Mnemonic" );
					_actionNameMnemonic.setPropertyType( Integer.class );
					// The mnemonic is stored as an Integer key code but edited as a character
					// through this editor.
					_actionNameMnemonic.setPropertyEditorClass( CharPropertyEditor.class );

					BasePropertyDescriptor _actionNameMnemonicIndex = new BasePropertyDescriptor( ACTION_MNEMONIC_INDEX_KEY );
					_actionNameMnemonicIndex.setDisplayName( "Action Mnemonic Index" );
					_actionNameMnemonicIndex.setPropertyType( Integer.class );
					_actionNameMnemonicIndex.setPropertyEditorClass( MnemonicIndexEditor.class );

					BasePropertyDescriptor _actionDesc = new BasePropertyDescriptor( ACTION_SHORT_DESCRIPTION );
					_actionDesc.setDisplayName( "Action Description" );
					_actionDesc.setPropertyType( String.class );

					BasePropertyDescriptor _actionLongDesc = new BasePropertyDescriptor( ACTION_LONG_DESCRIPTION );
					_actionLongDesc.setDisplayName( "Action Long Description" );
					_actionLongDesc.setPropertyType( String.class );

					BasePropertyDescriptor _actionSmallIcon = new BasePropertyDescriptor( ACTION_SMALL_ICON );
					_actionSmallIcon.setDisplayName( "Action Icon" );
					_actionSmallIcon.setPropertyType( Icon.class );

					BasePropertyDescriptor _actionLargeIcon = new BasePropertyDescriptor( ACTION_LARGE_ICON );
					_actionLargeIcon.setDisplayName( "Action Large Icon" );
					_actionLargeIcon.setPropertyType( Icon.class );

					BasePropertyDescriptor _actionAccel = new BasePropertyDescriptor( ACTION_ACCELERATOR );
					_actionAccel.setDisplayName( "Action Accelerator" );
					_actionAccel.setPropertyType( KeyStroke.class );

					BasePropertyDescriptor _actionCmd = new BasePropertyDescriptor( ACTION_COMMAND );
					_actionCmd.setDisplayName( "Action Command" );
					_actionCmd.setPropertyType( String.class );

					BasePropertyDescriptor _actionSelected = new BasePropertyDescriptor( ACTION_SELECTED );
					_actionSelected.setDisplayName( "Action Selected" );
					_actionSelected.setPropertyType( Boolean.class );

					actionPropertyDescriptors = new PropertyDescriptor[] {
						_actionName,
						_actionNameMnemonic,
						_actionNameMnemonicIndex,
						_actionDesc,
						_actionLongDesc,
						_actionSmallIcon,
						_actionLargeIcon,
						_actionAccel,
						_actionCmd,
						_actionSelected
					};
				} catch( IntrospectionException ex ) {
					actionPropertyDescriptors = new PropertyDescriptor[0];
				}
			}
			return actionPropertyDescriptors;
		} else if( isButtonGroupSelection( selectables ) ) {
			if( buttonGroupDescriptor == null ) {
				try {
					buttonGroupDescriptor = new ButtonGroupInfo();
				} catch( IntrospectionException ex ) {
					// ignore
				}
			}
			// A new one-element array is returned each time, but it wraps the same cached
			// ButtonGroupInfo.
			return new PropertyDescriptor[] { buttonGroupDescriptor };
		}

		// Null tells the caller that this selection has no extra descriptors.
		return null;
	}

	@Override
	public Figure[] getConnectorFigures( FormComponent fc ) {
		// A component that belongs to a group gets two figures: one connector for the named group
		// and a tree adapter for the group's own form component, looked up by that name.
		if( fc.getProperty( "$buttonGroup" ) != null ) {
			String group = getButtonGroupName( fc );
			FormComponent fc2 = fc.getModel().getFormComponent( group );

			return new Figure[] {
				new ButtonGroupConnector( this, group ),
				new TreeNodeAdapter( this, fc2 )
			};
		} else if( fc instanceof FormNonVisual ) {
			Class<?> cls = loadClass( fc.getClassName() );
			// loadClass may return null for classes it cannot load, and those get no connector
			// figures.
			if( cls != null && ButtonGroup.class.isAssignableFrom( cls ) )
				return new Figure[] {	new ButtonGroupConnector( this, fc.getName() ) };
		}
		return null;
	}

	@Override
	public String getBeanTitle( String className ) {
		// Interning lets the loop compare with ==, because the table entries are string literals
		// and literals are interned; a non-interned argument would otherwise never match.
		className = className.intern();

		// The table holds four strings per class, so the step of four visits only the class-name
		// slots and the offset picks the column.
		for( int i = 0; i < classInfoTable.length; i += 4 )
			if( classInfoTable[i] == className ) {
				return classInfoTable[i + 1];
			}

		return super.getBeanTitle( className );
	}

	@Override
	public String getBeanTooltip( String className ) {
		className = className.intern();

		for( int i = 0; i < classInfoTable.length; i += 4 )
			if( classInfoTable[i] == className ) {
				return classInfoTable[i + 2];
			}

		return super.getBeanTooltip( className );
	}

	@Override
	public String getBeanCategory( String className ) {
		className = className.intern();

		for( int i = 0; i < classInfoTable.length; i += 4 )
			if( classInfoTable[i] == className ) {
				return classInfoTable[i + 3];
			}

		return super.getBeanCategory( className );
	}

	@Override
	public String getBeanIconName(String className) {
		// Wrapper beans take the icon of their superclass, so a wrapper shows the same palette
		// icon as the Swing class it extends.
		Class<?> cls = findClass( className, false );
		if( cls != null && WrapperBean.class.isAssignableFrom( cls ) )
			className = cls.getSuperclass().getName();

		return super.getBeanIconName( className );
	}

	@Override
	protected Icon findCustomIcon(String className) {
		// The cache is filled once from the pairs array, then every lookup is a single map access.
		if( iconPathCache == null ) {
			iconPathCache = new HashMap<String, String>();
			for( int i=0; i < classIconPaths.length; i+=2 )
				iconPathCache.put( classIconPaths[i], classIconPaths[i+1] );
		}

		String iconPath = iconPathCache.get( className  );
		if( iconPath != null )
			return IconLoader.getIcon3( iconPath );

		// Classes outside java and javax without a table entry get no custom icon; null lets the
		// caller fall back to its own lookup.
		if( !( className.startsWith( "java." ) || className.startsWith( "javax." ) ) )
			return null;

		Class<?> cls = findClass( className, false );
		// A java or javax class that loads but is not supported by the UI toolkit is shown as
		// non-visual; anything else, including a class that cannot be found, gets the unknown
		// icon.
		iconPath = (cls != null && !designer.getUIToolkit().isSupportedClass( cls ))
				? "com/garvodor/designer/resources/palette/nonVisual.png"
				: "com/garvodor/designer/resources/palette/unknown.png";
		return IconLoader.getIcon3( iconPath );
	}

	private boolean isWindowSelection( FormSelectable[] selectables ) {
		// An empty selection is not a window selection; without this check the loop would return
		// true for it.
		if( selectables.length == 0 )
			return false;

		for( FormSelectable o : selectables )
			if( !( o instanceof FormWindow ) )
				return false;

		return true;
	}

	private boolean isActionSelection( FormSelectable[] selectables ) {
		if( selectables.length == 0 )
			return false;

		for( FormSelectable o : selectables ) {
			if( !( o instanceof FormComponent ) )
				return false;

			// A class that cannot be loaded makes the whole selection fail, so one unknown bean
			// hides the action properties for all.
			Class<?> cls = loadClass( ((FormComponent)o).getClassName() );
			if( cls == null || !Action.class.isAssignableFrom( cls ) )
				return false;
		}

		return true;
	}

	private boolean isButtonGroupSelection( FormSelectable[] selectables ) {
		if( selectables.length == 0 )
			return false;

		for( FormSelectable o : selectables ) {
			if( !( o instanceof FormComponent ) )
				return false;

			Class<?> cls = loadClass( ((FormComponent)o).getClassName() );
			if( cls == null || !isButtonClass( cls ) )
				return false;
		}

		return true;
	}

	static boolean isButtonClass( Class<?> cls ) {
		// JToggleButton also covers JCheckBox and JRadioButton, which extend it; the two menu item
		// classes extend JMenuItem instead and need their own checks.
		return JToggleButton.class.isAssignableFrom( cls ) ||
			JCheckBoxMenuItem.class.isAssignableFrom( cls ) ||
			JRadioButtonMenuItem.class.isAssignableFrom( cls );
	}

	static String getButtonGroupName( FormComponent fc ) {
		// The group membership is stored on the component as a reference to the group bean; a
		// component outside any group yields null.
		FormReference ref = (FormReference) fc.getProperty( "$buttonGroup" );
		return (ref != null) ? ref.getName() : null;
	}

	@Override
	protected Object findPropertyValue( Object bean, String name, boolean defaultValues ) {
		// These exclusions apply only when default values are requested, so explicitly set sizes
		// and cursors are still read normally.
		if( defaultValues ) {
			// do not generate JComponent.preferredSize, JComponent.maximumSize, JComponent.minimumSize
			if( bean instanceof JComponent &&
			    ( name.equals( "preferredSize" ) || name.equals( "maximumSize" ) || name.equals( "minimumSize" ) ) )
			  return null;

			// do not set cursor if not set within Component.setCursor()
			if( bean instanceof Component && name.equals( "cursor" ) && !((Component)bean).isCursorSet() )
				return null;
		}

		return super.findPropertyValue( bean, name, defaultValues );
	}

	@Override
	protected void setSpecialProperty( Object bean, String name, Object value ) {
		// Client properties are stored under the name without the "$client." prefix, for example
		// "$client.foo" becomes client property "foo".
		if( name.startsWith( "$client." ) && bean instanceof JComponent ) {
			name = name.substring( "$client.".length() );

			// NULL_VALUE is the form model's marker for an explicit null, so it is turned into a
			// real null before storing.
			if( value == FormObject.NULL_VALUE )
				value = null;

			value = ObjectCloner.cloneObject( value );

			((JComponent)bean).putClientProperty( name, value );
		} else if( name.startsWith( ACTION_PREFIX ) && bean instanceof Action ) {
			// Interned so the resulting key matches the interned string constants Action uses.
			name = name.substring( ACTION_PREFIX.length() ).intern();

			if( value == FormObject.NULL_VALUE )
				value = null;
			else if( value instanceof SwingIcon )
				value = resolveIcon( (SwingIcon) value );
			else if( value instanceof KeyStroke )
				value = updateKeyStroke( (KeyStroke) value );
			else if( value instanceof FormMessage ) {
				// Translated messages are strings; for the mnemonic keys that text is then turned
				// into an Integer key code or index, because Action expects numbers there.
				value = designer.translate( (FormMessage) value );

				boolean mnIndex = name.equals( "SwingDisplayedMnemonicIndexKey" );
				if( name.equals( "MnemonicKey" ) || mnIndex )
					value = convertI18nMnemonic( value, mnIndex );
			}

			value = ObjectCloner.cloneObject( value );

			((Action)bean).putValue( name, value );
		} else
			super.setSpecialProperty( bean, name, value );
	}

	@Override
	protected Object convertValue( Object bean, String name, Object value, FormComponent fc ) {
		// Look-and-feel references (color, border, font) are resolved through UIManager at build
		// time, so they follow the active look and feel.
		if( value instanceof SwingColor )
			value = UIManager.getColor( ((SwingColor)value).getKey() );
		else if( value instanceof SwingBorder )
			value = UIManager.getBorder( ((SwingBorder)value).getKey() );
		else if( value instanceof SwingDerivedFont )
			value = ((SwingDerivedFont)value).derive( (Font) createComponentProperty( fc, name ) );
		else if( value instanceof SwingFont )
			value = UIManager.getFont( ((SwingFont)value).getKey() );
		else if( value instanceof SwingIcon )
			value = resolveIcon( (SwingIcon) value );
		else if( value instanceof Border )
			value = updateBorder( (Border) value );
		else if( value instanceof KeyStroke )
			value = updateKeyStroke( (KeyStroke) value );
		else if( value instanceof Integer && (
				"mnemonic".equals( name ) ||
				"displayedMnemonic".equals( name ) ||
				"approveButtonMnemonic".equals( name ) ) ) {
			// uppercase the mnemonic
			int mnemonic = (Integer) value;
			// Lower-case letters are shifted to upper case because key codes for letters use the
			// upper-case values; for example 'm' (109) becomes 77, which is 'M'.
			if( mnemonic >= 'a' && mnemonic <= 'z' )
				value = mnemonic - 32;
		}

		return value;
	}

	@Override
	protected Object convertForProperty(String name, Object value, PropertyDescriptor pd, boolean forDesign) {
		// Lets an icon value feed an Image property, such as a window icon image, by converting it
		// with toImage.
		if( value instanceof Icon && Image.class.isAssignableFrom( pd.getPropertyType() ) )
			value = toImage( (Icon) value );
		else if( forDesign && (value instanceof String && pd.getPropertyType() == Integer.TYPE))
			value = convertI18nMnemonic( value, name.endsWith( "Index" ) );
		return value;
	}

	@Override
	protected void postSetObjectProperty( Object bean, String name, Object value ) {
		// A custom property change event is sent by hand to every listener registered on the
		// frame, with a null old value, after the icon image is set.
		if( name.equals( "iconImage" ) && bean instanceof Frame ) {
			// notify possible listeners
			PropertyChangeEvent e = new PropertyChangeEvent( bean, "JFormDesigner.iconImage", null, value );
			PropertyChangeListener[] listeners = ((Frame)bean).getPropertyChangeListeners();
			for( PropertyChangeListener l : listeners)
				l.propertyChange( e );
		} else if( name.equals( "model" ) && bean instanceof JTable &&
		    value instanceof SwingTableModel		)
			applyColumnInfos( (JTable) bean, (SwingTableModel) value );
	}

	public Icon resolveIcon( SwingIcon si ) {
		// Swing-type icons are looked up by name in the designer look and feel's defaults; every
		// other type is created through the bean class loader.
		Icon icon = (si.getType() == SwingIcon.TYPE_SWING)
			? LafThemeManager.getLookAndFeelDefaults( designer.getLookAndFeel() ).getIcon( si.getName() )
			: si.createIcon( getClassLoader() );

		// Only cache-type icons are scaled, and only when scaling is on and an icon was found.
		if( ScaleUtils.isScalingEnabled() && si.getType() == SwingIcon.TYPE_CACHE && icon != null )
			icon = IconLoader.scaleIcon( icon );

		// An ImageIcon reports a negative width when its image failed to load, so such icons are
		// replaced by the placeholder just like a missing icon.
		if( icon == null || (icon instanceof ImageIcon && ((ImageIcon)icon).getIconWidth() < 0) )
			icon = placeholderIcon;

		return icon;
	}

	private Image toImage( Icon icon ) {
		// Only an ImageIcon yields its own image; every other icon type is replaced by the shared
		// placeholder image rather than painted.
		if( icon instanceof ImageIcon )
			return ((ImageIcon)icon).getImage();

		if( placeholderImage == null ) {
			// The image is sized from the placeholder icon and painted once; a null component is
			// passed because no component is involved.
			placeholderImage = new BufferedImage( placeholderIcon.getIconWidth(), placeholderIcon.getIconHeight(), BufferedImage.TYPE_INT_RGB );
			placeholderIcon.paintIcon( null, placeholderImage.getGraphics(), 0, 0 );
		}

		return placeholderImage;
	}

	public Border updateBorder( Border border ) {
		if( border instanceof TitledBorder ) {
			TitledBorder titledBorder = (TitledBorder) border;
			String title = titledBorder.getTitle();
			// A title starting with "i18nKey=" holds a message key after that prefix; the border
			// is cloned with the translated title instead of being changed in place.
			if( title.startsWith( "i18nKey=" ) )
				return RuntimeUtils.cloneTitledBorder( titledBorder, designer.translate( new FormMessage( null, title.substring( "i18nKey=".length() ) ) ) );
		} else if( border instanceof MatteBorder ) {
			MatteBorder matteBorder = (MatteBorder) border;
			Icon tileIcon = matteBorder.getTileIcon();
			if( tileIcon instanceof SwingIcon )
				return new MatteBorder( RuntimeUtils.getRawMatteBorderInsets( matteBorder ), resolveIcon( (SwingIcon) tileIcon ) );
		} else if( border instanceof CompoundBorder ) {
			CompoundBorder compoundBorder = (CompoundBorder) border;
			Border outside = updateBorder( compoundBorder.getOutsideBorder() );
			Border inside = updateBorder( compoundBorder.getInsideBorder() );
			// A new CompoundBorder is made only when a part was replaced; otherwise the original
			// instance is returned, so callers can tell by identity whether anything changed.
			if( outside != compoundBorder.getOutsideBorder() ||
				inside != compoundBorder.getInsideBorder() )
				return new CompoundBorder( outside, inside );
		}

		return border;
	}

	private KeyStroke updateKeyStroke( KeyStroke keyStroke ) {
		int modifiers = keyStroke.getModifiers();
		// Only keystrokes with the 0x1000 modifier bit set are rewritten; all others are returned
		// unchanged.
		if( ( modifiers & 0x1000 ) == 0 )
			return keyStroke;

		// The bits in 0x1186 are cleared and the platform's menu shortcut mask is added in their
		// place, keeping the key code and the on-release flag.
		modifiers &= ~0x1186;

		// replace cleared ctrl/meta bits with menu shortcut key mask
		modifiers |= Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		return KeyStroke.getKeyStroke( keyStroke.getKeyCode(), modifiers, keyStroke.isOnKeyRelease() );
	}

	/**
	 * Expects a String; a mnemonic index is parsed as a decimal number (non-numeric text throws
	 * NumberFormatException), while a mnemonic is taken from the first character.
	 */
	private Integer convertI18nMnemonic( Object value, boolean mnIndex ) {
		String mn = (String) value;
		if( mnIndex )
			return Integer.valueOf( mn );

		// uppercase if character is in interval 'a' .. 'z'; an empty text gives no mnemonic
		char mnChar = mn.isEmpty() ? 0 : mn.charAt( 0 );
		// For example "s" gives 's' (115), shifted to 83, which is 'S'; digits and upper-case
		// letters pass unchanged.
		if( mnChar >= 'a' && mnChar <= 'z' )
			mnChar -= 32;

		return (int) mnChar;
	}

	/**
	 * Walks every column of the form table model and adjusts the matching TableColumn; it assumes
	 * the table's column model has at least as many columns as the form model.
	 */
	public static void applyColumnInfos( JTable table, SwingTableModel m ) {
		TableColumnModel tcm = table.getColumnModel();
		SwingTableColumn defaultColumnInfo = null;
		int columnCount = m.getColumnCount();
		for( int i = 0; i < columnCount; i++  ) {
			SwingTableColumn columnInfo = m.getColumnInfo( i );
			if( columnInfo == null ) {
				// Columns without their own info share one default entry, built once, whose zero
				// widths mean "keep the JTable defaults".
				if( defaultColumnInfo == null )
					defaultColumnInfo = new SwingTableColumn( null, 0, 0, 0, true );
				columnInfo = defaultColumnInfo;
			}

			TableColumn column = tcm.getColumn( i );

			// default JTable column sizes from empty table model:
			//   resizable = true
			//   min width = 15
			//   max width = unlimited

			// apply resizable
			if( column.getResizable() != columnInfo.getResizable() )
				column.setResizable( columnInfo.getResizable() );

			// apply min width
			int minWidth = columnInfo.getMinWidth();
			// Zero means unset: for example a min width of 0 becomes 15 and a max width of 0
			// becomes Integer.MAX_VALUE, the defaults listed above.
			if( minWidth == 0 )
				minWidth = 15;
			// Setters are called only when the value differs, which avoids needless change events
			// on the column.
			if( column.getMinWidth() != minWidth )
				column.setMinWidth( minWidth );

			// apply max width
			int maxWidth = columnInfo.getMaxWidth();
			if( maxWidth == 0 )
				maxWidth = Integer.MAX_VALUE;
			if( column.getMaxWidth() != maxWidth )
				column.setMaxWidth( maxWidth );

			// apply preferred width
			if( columnInfo.getPreferredWidth() != 0 )
				column.setPreferredWidth( columnInfo.getPreferredWidth() );

			// apply column values to cell editor
			Object[] values = columnInfo.getValues();
			Class<?> columnClass = m.getColumnClass( i );
			// A combo box editor is installed only for Object or String columns that have at least
			// one value; any other column loses an earlier editor, so removing values also removes
			// the combo box.
			if( values != null &&
				values.length > 0 &&
				( columnClass == Object.class || columnClass == String.class ) )
			{
				column.setCellEditor(
					new DefaultCellEditor(
						new JComboBox(
							new DefaultComboBoxModel( values ) ) ) );
			} else if( column.getCellEditor() != null ) {
				column.setCellEditor( null );
			}
		}
	}

	@Override
	protected void configureComponent( Object obj, FormComponent fc ) {
		// Sample models are added only when the form does not set a model itself, so a
		// user-defined model is never replaced.
		if( obj instanceof JComboBox && fc.getProperty( "model" ) == null ) {
			JComboBox comboBox = (JComboBox) obj;
			ComboBoxModel model = comboBox.getModel();
			// A plain JComboBox always gets sample data; a subclass gets it only when it still
			// looks untouched: UI renderer, empty DefaultComboBoxModel.
			if( comboBox.getClass() == JComboBox.class ||
				( comboBox.getRenderer() instanceof UIResource &&
					model.getClass() == DefaultComboBoxModel.class &&
					model.getSize() == 0 ) )
				comboBox.setModel( createComboModel() );
		} else if( obj instanceof JList && fc.getProperty( "model" ) == null ) {
			JList list = (JList) obj;
			ListModel model = list.getModel();
			// For lists the model class is matched by name prefix, which covers model classes
			// whose names start with JList's class name.
			if( list.getClass() == JList.class ||
				( list.getCellRenderer() instanceof UIResource &&
					model.getClass().getName().startsWith( JList.class.getName() ) &&
					model.getSize() == 0 ) )
				list.setModel( createListModel() );
		} else if( obj instanceof JTable && fc.getProperty( "model" ) == null ) {
			JTable table = (JTable) obj;
			TableModel model = table.getModel();
			// A table subclass counts as untouched only when its Object renderer is the plain
			// default and its model is an empty DefaultTableModel with no rows and no columns.
			if( table.getClass() == JTable.class ||
				( table.getDefaultRenderer( Object.class ) != null &&
					table.getDefaultRenderer( Object.class).getClass() == DefaultTableCellRenderer.class &&
					model.getClass() == DefaultTableModel.class &&
					model.getRowCount() == 0 && model.getColumnCount() == 0 ) )
				table.setModel( createTableModel() );
		} else if( obj instanceof JTree && fc.getProperty( "model" ) == null ) {
			JTree tree = (JTree) obj;
			if( isDefaultTree( tree ) )
				tree.setModel( createTreeModel( tree ) );
		}
	}

	private boolean isDefaultTree( JTree tree ) {
		if( tree.getClass() == JTree.class )
			return true;

		// Renderers from the same package as the tree's UI delegate also count as default
		// renderers.
		String uipkg = tree.getUI().getClass().getPackage().getName();
		Class<?> rendererClass = tree.getCellRenderer().getClass();
		if( (rendererClass == DefaultTreeCellRenderer.class ||
			 rendererClass.getName().startsWith( uipkg )) &&
			tree.getModel().getClass() == DefaultTreeModel.class &&
			tree.getModel().getRoot().getClass() == DefaultMutableTreeNode.class &&
			((DefaultMutableTreeNode)tree.getModel().getRoot()).getUserObject() == "JTree" )
			return true;

		return false;
	}

	@Override
	protected Object getDerivedProperty( Object bean, String name ) {
		Object value;
		// A fresh sample model is returned for the model property of the four supported component
		// types; any other property or bean returns null.
		if( bean instanceof JComboBox && name.equals( "model" ) )
			value = createComboModel();
		else if( bean instanceof JList && name.equals( "model" ) )
			value = createListModel();
		else if( bean instanceof JTable && name.equals( "model" ) )
			value = createTableModel();
		else if( bean instanceof JTree && name.equals( "model" ) )
			value = createTreeModel( (JTree) bean );
		else
			return null;

		return value;
	}

	private ComboBoxModel<Object> createComboModel() {
		// Every call makes a new model, so components never share sample data.
		return new ObjectComboBoxModel( new Object[] { "item 1", "item 2", "item 3" } );
	}

	private ListModel<Object> createListModel() {
		DefaultListModel<Object> model = new ObjectListModel();
		model.addElement( "item 1" );
		model.addElement( "item 2" );
		model.addElement( "item 3" );
		return model;
	}

	private TableModel createTableModel() {
		// Sample data of two rows and two column names for empty tables.
		return new ItemTableModel(
			new Object[][] {
				{ "item 1a", "item 2a", "item 3a" },
				{ "item 1b", "item 2b", "item 3b" }
			},
			new Object[] {
				"Column 1", "Column 2"
			} );
	}

	private TreeModel createTreeModel( JTree tree ) {
		// Reuses the tree's current root node, which isDefaultTree has just checked when called
		// from configureComponent.
		return new SampleTreeModel( (TreeNode) tree.getModel().getRoot() );
	}

	@Override
	public Object getDefaultValue( String className ) {
		// Each call returns a new label built from the class name.
		return new ColoredLabel( className );
	}

	@Override
	public Object getDefaultValueFor( String className ) {
		return new TitledPanel( className );
	}
}

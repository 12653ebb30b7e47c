package com.garvodor;

/**
 * The preference pages: the global pages of the Preferences dialog (in
 * {@link PathTreeRegistry#getInstance()}) and, in the project dialog, copies of those
 * that can hold project specific settings.
 */
public class PreferencePages
{
	private static final String HELP_PREFIX = PreferencePageKeys.PREFERENCES + "."; //NON-NLS

	private PreferencePages() {}

	/**
	 * Installs the handler of the settings pages' "Configure ... Settings" link.
	 */
	public static void initialize() {
		LinkedSettingsPanel.setLinkHandler( new ScopeChoice() );
	}

	/**
	 * Registers the global preference pages.
	 */
	public static void loadAll() {
		PathTreeRegistry registry = PathTreeRegistry.getInstance();
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_GENERAL, "General", DesignerOptionsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_MIGLAYOUT, "MigLayout", DefaultConstraintsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_FORMLAYOUT, "FormLayout", PropertyEditorPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_GRIDBAGLAYOUT, "GridBagLayout", DefaultRowColumnDialog.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_NULLLAYOUT, "Null Layout", GridSnapSettingsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_LOCALIZATION, "Localization", LocalizationOptionsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_LOOK_AND_FEELS, "Look and Feels", LookAndFeelListPanel.class ) );

		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_JAVA_TEMPLATES, "Code Templates", CodeTemplatesDialog.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_JAVA_LAYOUT, "Layout Code", LayoutSettingsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_JAVA_LOCALIZATION, "Localization Code", ResourceBundleSettingsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_JAVA_BINDING, "Binding Code", InitBindingsOptionsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_JAVA_CODE_STYLE, "Code Style", FormatSettingsPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_PROPERTIES_VIEW, "Properties View", ResourceEditDialog.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_NATIVE_LIBRARY_PATHS, "Native Library Paths", LibrariesPanel.class ) );
		registry.addRootChild( page( PreferencePageKeys.PREFERENCES_SEARCH_PATHS, "Search Paths", SearchPathPanel.class ) );
	}

	/**
	 * A page whose id is the last part of its help id ("java.templates" -> "templates").
	 */
	private static PreferencePageNode page( String helpId, String label, Class<?> pageClass ) {
		String id = helpId.substring( helpId.lastIndexOf( '.' ) + 1 );
		return new PreferencePageNode( id, helpId, label, pageClass );
	}

	/**
	 * Adds copies of the global pages to the project dialog's pages.
	 */
	public static void addPages( PathTreeRegistry pages ) {
		for( PreferencePageNode node : PathTreeRegistry.getInstance().getRootNode().getChildren() )
			pages.addRootChild( new PreferencePageNode( node ) );
	}

	/**
	 * Keeps of the project dialog's pages those that can hold project specific settings
	 * (besides the project's own pages, which come first).
	 */
	public static void updatePages( PathTreeRegistry pages ) {
		PreferencePageNode root = pages.getRootNode();
		for( PreferencePageNode node : root.getChildren() ) {
			Class<?> pageClass = node.getComponentClass();
			PreferencePageNode global = PathTreeRegistry.getInstance().findRootChild( node.getId() );
			if( global != null && global.getComponentClass() == pageClass
				&& !LinkedSettingsPanel.class.isAssignableFrom( pageClass ) )
				root.removeChild( node );
		}
	}
}

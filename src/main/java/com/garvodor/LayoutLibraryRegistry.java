/*
 * Maps class names that a form can use to the library entries that supply them, each entry listing
 * binary, source and documentation archives. getLibraryInfos builds a fresh map on every call,
 * keyed by fully qualified class name, with two keys sharing one entry. checkLibrary returns TRUE
 * for one case and null otherwise. mapClassName replaces wrapper class names with a class that is
 * a map key, and moves TableLayout classes to a configured package.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.Map;

class LayoutLibraryRegistry
	implements LibraryManagerProvider
{
	/** Singleton instance. */
	static final LayoutLibraryRegistry INSTANCE = new LayoutLibraryRegistry();

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private LayoutLibraryRegistry() {}

	@Override
	public Map<String, TranslationEntry> getLibraryInfos() {
		// create map
		Map<String,TranslationEntry> map = new HashMap<>();

		// create entries
		TranslationEntry formLayout = new TranslationEntry( "formlayout", "JGoodies Forms",
			new String[] { "jgoodies-forms.jar", "jgoodies-common.jar" },
			new String[] { "jgoodies-forms-sources.jar", "jgoodies-common-sources.jar" },
			new String[] { "jgoodies-forms-javadoc.jar", "jgoodies-common-javadoc.jar" } );
		// Single-archive libraries pass plain strings instead of arrays; the next entry passes
		// null where the others name a documentation archive.
		TranslationEntry tableLayout = new TranslationEntry( "tablelayout", "TableLayout",
			"TableLayout.jar", "TableLayout-src.jar", "TableLayout-javadoc.jar" );
		TranslationEntry intellijGridLayout = new TranslationEntry( "intellijgridlayout", "IntelliJ IDEA GridLayout",
			"intellij_forms_rt.jar", "intellij_forms_rt_src.zip", null );
		TranslationEntry migLayout = new TranslationEntry( "miglayout", "MigLayout",
			new String[] { "miglayout-swing.jar", "miglayout-core.jar" },
			new String[] { "miglayout-swing-sources.jar", "miglayout-core-sources.jar" },
			new String[] { "miglayout-swing-javadoc.jar", "miglayout-core-javadoc.jar" } );
		TranslationEntry groupLayout = new TranslationEntry( "grouplayout", "GroupLayout",
			"swing-layout.jar", "swing-layout-src.zip", "swing-layout-javadoc.zip" );
		TranslationEntry beansBinding = new TranslationEntry( "beansbinding", "Beans Binding",
			"beansbinding.jar", "beansbinding-src.zip", "beansbinding-doc.zip" );

		// fill map
		map.put( "com.jgoodies.forms.layout.FormLayout", formLayout );
		map.put( "info.clearthought.layout.TableLayout", tableLayout );
		map.put( "com.intellij.uiDesigner.core.GridLayoutManager", intellijGridLayout );
		map.put( "net.miginfocom.swing.MigLayout", migLayout );
		map.put( "org.jdesktop.layout.GroupLayout", groupLayout );

		// A second key for the same formLayout entry, so the component factory class alone also
		// resolves to the Forms archives.
		map.put( "com.jgoodies.forms.factories.DefaultComponentFactory", formLayout );

		map.put( "org.jdesktop.beansbinding.Binding", beansBinding );

		return map;
	}

	@Override
	public Boolean checkLibrary( String libraryName, FormElement form ) {
		// check whether grouplayout must be added if not used by the model
		if( libraryName.equals( "org.jdesktop.layout.GroupLayout" ) ) {
			// TRUE is returned only for the GroupLayout class name when the project settings
			// report that the form does not use group layout; every other case falls through to
			// null.
			if( !GroupLayoutSettings.forProject( form ).usesGroupLayout( form ))
				return true;
		}

		// no override
		return null;
	}

	@Override
	public String mapClassName( String className, FormElement form ) {
		// remove wrapper package
		if( className.startsWith( "com.garvodor.designer.wrapper.JGoodiesForms" ) )
			className = "com.jgoodies.forms.factories.DefaultComponentFactory";

		// handle TableLayout
		String tlPackage = TableLayoutSettings.get( form ).getTableLayoutPackage();
		// Example: with package com.example.tl, info.clearthought.layout.TableLayout becomes
		// com.example.tl.TableLayout, because the substring keeps the leading dot. A null package
		// leaves names unchanged.
		if( tlPackage != null && className.startsWith( "info.clearthought.layout" ) )
			className = tlPackage + className.substring( "info.clearthought.layout".length() );

		return className;
	}
}

/*
 * Generates the layout source for a container whose layout is stored as the serialized
 * $horizontalGroup and $verticalGroup properties. It parses both into a node tree and collects
 * per-component info: id, variable name, loaded class, text, and whether any explicit size is set.
 * All of this goes to GroupLayoutCodeWriter, and the returned string is the writer's import lines
 * followed by its code. The class reports false from isCreateLayoutManager and true from
 * isDeferredAdd.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Dimension;
import java.io.IOException;
import java.io.StringWriter;

class GroupLayoutCodeGenerator
	extends NullLayoutCodeGenerator
{
	@Override
	public boolean isCreateLayoutManager() {
		return false;
	}

	@Override
	public boolean isDeferredAdd() {
		return true;
	}

	@Override
	public String getContainerLayoutCode( FormLayoutManager layoutManager, String contVarName, boolean useDesignPartial ) {
		String hor = layoutManager.getPropertyString( "$horizontalGroup" );
		String ver = layoutManager.getPropertyString( "$verticalGroup" );
		boolean autocreateContainerGaps = layoutManager.getPropertyBoolean( "autocreateContainerGaps", false );
		boolean autocreateGaps = layoutManager.getPropertyBoolean( "autocreateGaps", false );
		boolean honorsVisibility = layoutManager.getPropertyBoolean( "honorsVisibility", true );

		// create layout information
		FormContainer formContainer = layoutManager.getContainer();
		ComponentNode hnode = GroupLayoutCode.createNode( new NodeEditor(), formContainer.getName(), hor, ver );

		// get information about components in container
		BeanInfoResolver resolver = getBeanInfoResolver();
		ComponentVarNameProvider nameProvider = getVarNameProvider();
		int componentCount = formContainer.getComponentCount();
		ComponentInfo[] components = new ComponentInfo[componentCount];
		for( int i = 0; i < componentCount; i++ ) {
			FormComponent formComponent = formContainer.getComponent( i );
			ComponentInfo component = new ComponentInfo();

			component.id = formComponent.getName();
			component.name = nameProvider.getCompVarName( formComponent );
			component.type = resolver.loadClass( formComponent.getClassName() );

			// A component counts as resizable when any one of minimumSize, preferredSize or
			// maximumSize is set on it.
			component.resizable = (formComponent.getProperty( "minimumSize" ) != null ||
								   formComponent.getProperty( "preferredSize" ) != null ||
								   formComponent.getProperty( "maximumSize" ) != null);

			// The size is left as an empty Dimension rather than being filled from the component.
			component.size = new Dimension();

			component.text = formComponent.getPropertyString( "text" );

			components[i] = component;
		}

		// generate layout
		GroupLayoutCodeWriter writer = new GroupLayoutCodeWriter();
		StringWriter out = new StringWriter( 1000 );
		// Output goes to an in-memory StringWriter. An IOException is swallowed, and whatever text
		// was already written is still returned.
		try {
			// The container name argument is null for "this" and has the "this." prefix stripped
			// otherwise; for example, "this.panel1" becomes "panel1". Any other name passes
			// through unchanged.
			writer.generate( out, hnode, contVarName,
					contVarName.equals( "this" ) ? null : (contVarName.startsWith( "this." ) ? contVarName.substring( 5 ) : contVarName),
					components, autocreateContainerGaps, autocreateGaps, honorsVisibility,
					GroupLayoutSettings.forProject( getFormElement() ).usesGroupLayout( getFormElement() ));
		} catch( IOException ex ) {
			// ignore
		}

		// build code
		String codeStr = out.toString();
		String[] imports = writer.getImports();
		// The initial capacity allows about 40 characters per import line plus the code.
		StringBuilder buf = new StringBuilder( imports.length * 40 + codeStr.length() );
		for( String imp : imports )
			buf.append( "import " ).append( imp ).append( "!\n" );
		buf.append( codeStr );
		return buf.toString();
	}
}

package com.garvodor;

/**
 * The Swing FormSupport: imports NetBeans forms (FormReader) and IntelliJ IDEA UI Designer
 * forms (FormModelConverter), both in ".form" files.
 */
class NetBeansIdeaFormSupport
	implements FormSupport
{
	static final NetBeansIdeaFormSupport INSTANCE = new NetBeansIdeaFormSupport();

	private NetBeansIdeaFormSupport() {}

	@Override
	public boolean canHandle( SourceFile file ) {
		return file.getName().toLowerCase().endsWith( ".form" ); //NON-NLS
	}

	@Override
	public String describe( ImportedFormLoader formLoader ) {
		if( formLoader instanceof FormReader )
			return "NetBeans form"; //NON-NLS
		if( formLoader instanceof FormModelConverter )
			return "IntelliJ IDEA form"; //NON-NLS
		return null;
	}

	/**
	 * Returns null for text that is neither format.
	 */
	@Override
	public ImportedFormLoader load( String text, SourceFile file, FormElement rootElement, ClassLoader classLoader ) {
		if( FormReader.isFormSource( text ) )
			return new FormReader( file, rootElement, classLoader );
		if( FormModelConverter.isFormNamespace( text ) )
			return new FormModelConverter( text, file, rootElement, classLoader );
		return null;
	}
}

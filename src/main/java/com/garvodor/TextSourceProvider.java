package com.garvodor;

/**
 * The JGoodies DefaultComponentFactory that generated code creates labels, titles and
 * separators with: one shared TextSource, so initComponents() declares the factory variable once.
 */
class TextSourceProvider
{
	private static final TextSource COMPONENT_FACTORY = new TextSource() {
		@Override
		public String getVariableName() {
			return "compFactory"; //NON-NLS
		}

		@Override
		public String getInitCode( String variableName ) {
			return "DefaultComponentFactory " + variableName + " = DefaultComponentFactory.getInstance();"; //NON-NLS
		}

		@Override
		public String[] getImports() {
			return new String[] { "com.jgoodies.forms.factories.DefaultComponentFactory" }; //NON-NLS
		}
	};

	private TextSourceProvider() {}

	static TextSource getTextSource() {
		return COMPONENT_FACTORY;
	}
}

package com.garvodor;

/**
 * A parsed XML document; XmlDocumentReader builds it.
 */
public class XmlDocument
{
	private ParsedEntry root;

	public ParsedEntry getRootElement() {
		return root;
	}

	void setRoot( ParsedEntry root ) {
		this.root = root;
	}
}

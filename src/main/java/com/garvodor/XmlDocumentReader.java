/*
 * Builds an XmlDocument tree from an XML stream through SAX callbacks, with subclasses supplying a
 * ParsedEntry for each element name. The constructor creates the reader, turns off external entity
 * loading where supported, and registers this object as content handler, entity resolver and error
 * handler. During parse, startElement attaches each new entry to the innermost open one, or makes
 * it the document root, and pushes it on a stack that endElement pops. Character data is buffered
 * and trimmed at each element boundary before being set as text on the innermost open entry.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public abstract class XmlDocumentReader
    implements ContentHandler, EntityResolver, ErrorHandler {
  private final InputSource inputSource;
  private final XMLReader   xmlReader;
  /**
   * Set at the first start tag and returned by parse; reset to null at the start of each parse.
   */
  private XmlDocument       result;
  /**
   * Open elements with the innermost at index 0; add(0, ...) pushes and remove(0) pops.
   */
  private final List        elementStack = new LinkedList();
  /**
   * Text collected for the innermost open element since the last element boundary.
   */
  private final StringBuilder text = new StringBuilder();

  /**
   * Called once per start tag with its qualified name; a ProcessingException thrown here aborts
   * the parse and keeps only its message.
   */
  protected abstract ParsedEntry createNode(String name)
      throws ProcessingException;

  protected XmlDocumentReader(final InputStream is)
      throws ProcessingException {
    super();

    this.inputSource = new InputSource(is);

    // Any failure while creating the parser is reported as a ProcessingException carrying only the
    // original message.
    final SAXParserFactory factory = SAXParserFactory.newInstance();

    try {
      final SAXParser saxParser = factory.newSAXParser();
      this.xmlReader = saxParser.getXMLReader();
    }
    catch (final Exception ex) {
      throw new ProcessingException(ex.getMessage());
    }

    // do not resolve external entities
    try {
      this.xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      this.xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (final SAXException ex) {
      // parser does not support these features
    }

    // This object receives content, entity and error callbacks alike.
    this.xmlReader.setContentHandler(this);

    this.configureResolver(this);

    this.configureErrorHandler(this);
  }

  /**
   * @see org.xml.sax.ContentHandler#setDocumentLocator(Locator)
   */
  @Override
  public void setDocumentLocator(final Locator locator) {
    // NOP
  }

  /**
   * @see org.xml.sax.ContentHandler#startDocument()
   */
  @Override
  public void startDocument() {
    // Reset per document so state left from an earlier parse does not leak into the new tree.
    this.elementStack.clear();
    this.text.setLength(0);
  }

  /**
   * @see org.xml.sax.ContentHandler#endDocument()
   */
  @Override
  public void endDocument() {
    // NOP
  }

  /**
   * @see org.xml.sax.ContentHandler#startPrefixMapping(String, String)
   */
  @Override
  public void startPrefixMapping(final String s, final String s1) {
    // NOP
  }

  /**
   * @see org.xml.sax.ContentHandler#endPrefixMapping(String)
   */
  @Override
  public void endPrefixMapping(final String s) {
    // NOP
  }

  /**
   * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
   */
  @Override
  public void startElement(final String uri,
                           final String localName,
                           final String qName,
                           final Attributes atts)
      throws SAXException {
    ParsedEntry element;

    this.flushText();

    try {
      // The subclass error keeps only its message. parse() then wraps the SAXException into a
      // ProcessingException.
      element = this.createNode(qName);
    }
    catch (final ProcessingException ex) {
      throw new SAXException(ex.getMessage());
    }

    // With an open element the new entry becomes its child; otherwise it is the first element and
    // starts a new document as root.
    if (this.elementStack.size() > 0) {
      final ParsedEntry parent = (ParsedEntry)this.elementStack.get(0);

      parent.addChild(element);
    }
    else {
      this.result = new XmlDocument();
      this.result.setRoot(element);
    }

    // Attributes are copied by qualified name after the entry is linked into the tree.
    for (int i = 0; i < atts.getLength(); i++) {
      element.setAttribute(atts.getQName(i), atts.getValue(i));
    }

    this.elementStack.add(0, element);
  }

  /**
   * @see org.xml.sax.ContentHandler#endElement(String, String, String)
   */
  @Override
  public void endElement(final String uri,
                         final String localName,
                         final String qName) {
    // Pending text belongs to the closing element, so it is flushed before the pop.
    this.flushText();
    final ParsedEntry element = (ParsedEntry)this.elementStack.remove(0);

    final String nodeName = element.getName();

    // A name mismatch is only printed, not thrown; the message shows the local name, not the
    // qualified name that was compared.
    if (!nodeName.equals(qName)) {
      System.out.println("expected '"
                         + nodeName
                         + "', found '"
                         + localName
                         + "'");
    }
  }

  /**
   * @see org.xml.sax.ContentHandler#characters(char[], int, int)
   */
  @Override
  public void characters(final char[] ch, int start, int length) {
    // Chunks are collected and trimmed together when the next element starts or the current ends.
    this.text.append(ch, start, length);
  }

  /**
   * Trims the buffer from both ends and, if anything remains, sets it on the innermost open
   * element; e.g. "  ab c\n" becomes "ab c". Each flush calls setText separately, so an element
   * with text around several children gets several calls. The buffer is emptied every time.
   */
  private void flushText() {
    // Leading and trailing whitespace is trimmed. Text that is entirely whitespace is ignored.
    int start = 0;
    int length = this.text.length();
    while ((length > 0) && Character.isWhitespace(this.text.charAt(start))) {
      start++;
      length--;
    }
    while ((length > 0)
           && Character.isWhitespace(this.text.charAt((start + length) - 1))) {
      length--;
    }
    if ((length > 0) && (this.elementStack.size() > 0)) {
      final ParsedEntry element = (ParsedEntry)this.elementStack.get(0);
      element.setText(this.text.substring(start, start + length));
    }
    this.text.setLength(0);
  }

  /**
   * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
   */
  @Override
  public void ignorableWhitespace(final char[] ch,
                                  final int start,
                                  final int length) {
    // NOP
  }

  /**
   * @see org.xml.sax.ContentHandler#processingInstruction(String, String)
   */
  @Override
  public void processingInstruction(final String target,
                                    final String data) {
    // NOP
  }

  /**
   * @see org.xml.sax.ContentHandler#skippedEntity(String)
   */
  @Override
  public void skippedEntity(final String name) {
    // NOP
  }

  /**
   * @see org.xml.sax.EntityResolver#resolveEntity(String, String)
   */
  @Override
  public InputSource resolveEntity(final String publicId,
                                   final String systemId) {
    // Returning null lets the parser use its default resolution for the system id.
    return null;
  }

  /**
   * @see org.xml.sax.ErrorHandler#warning(SAXParseException)
   */
  @Override
  public void warning(final SAXParseException exception) {
    // Warnings are printed and parsing continues.
    System.out.println("Xml-Warning: " + exception.getMessage());
  }

  /**
   * @see org.xml.sax.ErrorHandler#error(SAXParseException)
   */
  @Override
  public void error(final SAXParseException exception)
      throws SAXParseException {
    // Recoverable errors are rethrown, so they end the parse like fatal ones and reach callers of
    // parse as a ProcessingException.
    throw exception;
  }

  /**
   * @see org.xml.sax.ErrorHandler#fatalError(SAXParseException)
   */
  @Override
  public void fatalError(final SAXParseException exception)
      throws SAXParseException {
    throw exception;
  }

  private void configureResolver(final EntityResolver resolver) {
    this.xmlReader.setEntityResolver(resolver);
  }

  private void configureErrorHandler(final ErrorHandler errorHandler) {
    this.xmlReader.setErrorHandler(errorHandler);
  }

  public XmlDocument parse()
      throws ProcessingException {
    // Cleared so each call returns only the tree built during that call.
    this.result = null;

    try {
      this.xmlReader.parse(this.inputSource);
    }
    catch (final IOException ex) {
      // Both I/O and SAX failures reach callers as ProcessingException.
      throw new ProcessingException(ex);
    }
    catch (final SAXException ex) {
      throw new ProcessingException(ex);
    }

    return this.result;
  }
}

package com.garvodor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Parses an HTML help page once, in the constructor. It collects the title, the "qhelpkey" meta
 * description, href links and per-keyword occurrence counts.
 */
public class HelpIndexParser
{
	/**
	 * The parsed help document.
	 */
	private final FormFileInfo helpDocument;

	/**
	 *  All unique links found.
	 */
	private final Set links = new HashSet();

	/**
	 *  Key: The keyword.
	 *  Value: The actual keyword instance (CountedKey) counting
	 *  this keyword's occurrences in the help document.
	 */
	private final Map keywordMap = new HashMap();

	/**
	 * Helper instance to split words from strings.
	 */
	private final ResourceListProvider splitter = new WordSplitter();

	/**
	 * Buffer for helpDocument title.
	 */
	private String titleBuffer = "";

	/**
	 * True the parser is currently in an html title tag.
	 */
	private boolean inTitle = false;

	public HelpIndexParser(URL helpDocument) throws IOException
	{
		this.helpDocument = new FormFileInfo(helpDocument);
		// An IOException from opening or reading the URL propagates out of the constructor.
		parseDocument();
	}

	public ScaleInfo getHelpDocument()
	{
		return helpDocument;
	}

	public Set<CountedKey> getKeywords()
	{
		Set kw = new HashSet(keywordMap.values());
		return Collections.unmodifiableSet(kw);
	}

	public Set<String> getLinks()
	{
		return Collections.unmodifiableSet(links);
	}

	void handleText(char[] data, int pos)
	{
		if (inTitle) {
			// Title text can arrive in several chunks. They are concatenated until the closing
			// title tag stores them.
			titleBuffer += new String(data);
			return;
		}

		String keys = new String(data);

		List separateKeys = splitter.listKeys(keys);
		// addWords receives the number of words in this text chunk.
		helpDocument.addWords(separateKeys.size());

		for (String key : (List<String>) separateKeys) {
			// Each distinct word gets one CountedKey, incremented per occurrence. A word seen
			// three times yields one key incremented three times.
			CountedKey ckey = (CountedKey) keywordMap.get(key);
			if (ckey == null) {
				// Create new key
				ckey = new CountedKey(key, helpDocument);
				keywordMap.put(key, ckey);
			}
			ckey.increment();
		}
	}

	void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos)
	{
		if (tag.equals(HTML.Tag.TITLE)) {
			inTitle = true;
			return;
		}

		if (tag.equals(HTML.Tag.A)) {
			Enumeration en = attributes.getAttributeNames();
			while (en.hasMoreElements()) {
				Object obj = en.nextElement();
				// Attribute names are compared case-insensitively, so HREF and href both count.
				if (obj.toString().equalsIgnoreCase("href")) {
					Object href = attributes.getAttribute(obj);
					if (href != null)
						links.add(href.toString());
				}
			}
			return;
		}
	}

	public void handleEndTag(HTML.Tag tag, int pos)
	{
		if (tag.equals(HTML.Tag.TITLE)) {
			inTitle = false;
			helpDocument.setName(titleBuffer);
			return;
		}
	}

	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos)
	{

		if (tag.equals(HTML.Tag.META)) {
			Object attName = attributes.getAttribute(HTML.Attribute.NAME);
			Object attContent = attributes.getAttribute(HTML.Attribute.CONTENT);

			// meta tags without name or content (e.g. http-equiv) are ignored
			if (attName != null && attContent != null
					&& attName.toString().equalsIgnoreCase("qhelpkey")) {
				helpDocument.setDescription(attContent.toString());
			}
			return;
		}
	}

	private void parseDocument()
			throws IOException
	{
		URL url = helpDocument.getUrl();
		HelpParserCallback call = new HelpParserCallback(this);
		InputStreamReader fr = new InputStreamReader(url.openStream());
		try {
			ParserDelegator pd = new ParserDelegator();
			pd.parse(fr, call, false);
		} finally {
			fr.close();
		}
	}
}

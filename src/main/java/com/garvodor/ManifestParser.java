/*
 * Parses manifest bytes into an ordered list of name/value headers once, in the constructor, and
 * answers lookups from that list. Lines are split on CR and LF; each line with a colon gives one
 * header. A double colon marks a Base64 value, which is decoded before it is stored. Two of the
 * headers are also turned into millisecond times by FileDateUtils when parsed. Header names come
 * from StringTable, so the getters match whatever names that table returns.
 */
package com.garvodor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public final class ManifestParser
{
	static final String HEADER_0 = StringTable.getString(0);
	static final String HEADER_1 = StringTable.getString(1);
	static final String HEADER_2 = StringTable.getString(2);
	static final String HEADER_3 = StringTable.getString(3);
	static final String HEADER_4 = StringTable.getString(4);
	static final String HEADER_5 = StringTable.getString(5);
	static final String HEADER_6 = StringTable.getString(6);
	static final String HEADER_7 = StringTable.getString(7);

	/**
	 * All parsed headers in file order, duplicates included.
	 */
	private final NamedValue2[] headers;

	/**
	 * Times for HEADER_6 and HEADER_7 from FileDateUtils.endOfDayMillis; 0 when the header is
	 * absent. If a header repeats, the last one wins.
	 */
	private final long header6Time;
	private final long header7Time;

	public ManifestParser(byte[] mbuf) throws UnsupportedEncodingException {
		ArrayList<NamedValue2> headers = new ArrayList<>();
		long header6Time = 0, header7Time = 0;
		String manifest = new String(mbuf, StringTable.getString(8));
		// CR and LF are both delimiters and empty tokens are skipped, so CRLF line ends and blank
		// lines produce no headers.
		StringTokenizer st = new StringTokenizer(manifest, "\r\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			int ix = line.indexOf(':');
			if (ix < 0)
				continue;

			// "key:: value" holds an encoded value, "key: value" a plain one
			String key = line.substring(0, ix).trim();
			// For "k: v", ix = 1 and substring(3) gives "v". For "k:: data", substring(4) skips
			// both colons and the space, and the decoded bytes become a string in the charset from
			// StringTable. The later trim absorbs extra spaces.
			String s = line.charAt(ix + 1) == ':' ? new String(Base64.decodeString(line.substring(ix + 3).trim()),
															   StringTable.getString(9))
												  : line.substring(ix + 2).trim();
			// Duplicate keys are all kept; `getHeader` returns the first one.
			headers.add(new NamedValue2(key, s));

			if (key.equals(HEADER_6))
				header6Time = FileDateUtils.endOfDayMillis(s);
			else if (key.equals(HEADER_7))
				header7Time = FileDateUtils.endOfDayMillis(s);
		}

		this.headers = headers.toArray(new NamedValue2[headers.size()]);
		this.header6Time = header6Time;
		this.header7Time = header7Time;
	}

	public String getHeader0() {
		return getHeader(HEADER_0);
	}

	public String getHeader1() {
		return getHeader(HEADER_1);
	}

	public String getHeader3() {
		return getHeader(HEADER_3);
	}

	public String getHeader4() {
		return getHeader(HEADER_4);
	}

	public String getHeader5() {
		return getHeader(HEADER_5);
	}

	public String getHeader6() {
		return getHeader(HEADER_6);
	}

	public String getHeader7() {
		return getHeader(HEADER_7);
	}

	String getHeader11() {
		return getHeader(StringTable.getString(11));
	}

	/**
	 * Names are in file order and may repeat.
	 */
	String[] getNames() {
		String[] names = new String[headers.length];
		for (int i = 0; i < headers.length; i++)
			names[i] = headers[i].name;

		return names;
	}

	/**
	 * Linear search that returns the first header with this exact, case-sensitive name, or null.
	 * name must not be null because equals is called on it.
	 */
	public String getHeader(String name) {
		for (final NamedValue2 header : headers) {
			if (name.equals(header.name))
				return (String) header.value;
		}
		return null;
	}

	long getHeader6Time() {
		return header6Time;
	}

	long getHeader7Time() {
		return header7Time;
	}
}

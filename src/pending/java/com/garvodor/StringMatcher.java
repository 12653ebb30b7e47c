package com.garvodor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementation of {@link PreferencesStore} that reads/writes properties in a text document.
 */
class StringMatcher implements PreferencesStore
{
	/**
	 * Each entry's first range covers the whole property, second the key and third the value.
	 * Third is null when the property has no value text. Entries are keyed by the unescaped key
	 * and kept in document order.
	 */
	private final TextDocument source;
	private final Map<String, String> values;
	private final LinkedHashMap<String, ThreeSlotHolder> entries;

	// buffer used for escaping values
	private final TextBuffer buffer;

	/**
	 * Parsing here fills both maps, so values and ranges match the document from construction on.
	 */
	StringMatcher(TextDocument source) {
		this.buffer = new TextBuffer(80);
		this.source = source;
		entries = new LinkedHashMap<>();
		values = parse(source, entries);
	}

	@Override
	public Map<String, String> getValues() {
		return values;
	}

	LinkedHashMap<String, ThreeSlotHolder> getEntries() {
		return entries;
	}

	/**
	 * The values map is updated before the document, so getValues reflects the change even when
	 * the document has no entry to edit.
	 */
	@Override
	public void put(String key, String value, int index) {
		// first put it in the values map ...
		if (value != null)
			values.put(key, value);
		else
			values.remove(key);

		// ... then the properties source
		ThreeSlotHolder entry = entries.get(key);
		if (entry != null) {
			if (value != null)
				replaceValue(entry, key, value);
			else
				removeEntry(entry, key);
		} else {
			if (value != null)
				addEntry(key, value, index);

			// otherwise do nothing
		}
	}

	@Override
	public void rename(String oldKey, String newKey, String newValue, int index) {
		// Delegating to put when the keys are equal keeps removeEntry below from deleting the entry
		// that is being renamed.
		if (oldKey.equals(newKey)) {
			put(newKey, newValue, index);
			return;
		}

		// check if value changed
		boolean valueChanged = !StringUtil.safeEquals(values.remove(oldKey), newValue);

		// ... first put it in the values map ...
		if (newValue != null)
			values.put(newKey, newValue);
		else
			values.remove(newKey);

		// ... then the properties source
		ThreeSlotHolder oldEntry = entries.get(oldKey);
		ThreeSlotHolder newEntry = entries.get(newKey);

		if (oldEntry != null) {
			// This avoids two document lines with the same key once oldEntry takes newKey.
			if (newEntry != null) // remove if there is already an entry with the new key
				removeEntry(newEntry, newKey);

			if (newValue != null) {
				renameEntry(oldEntry, oldKey, newKey);

				// Only the key text was rewritten, so an unchanged value keeps its original
				// escaping in the document.
				if (valueChanged)
					replaceValue(oldEntry, oldKey, newValue);
			} else
				removeEntry(oldEntry, oldKey);
		} else {
			if (newEntry != null) {
				if (newValue != null)
					replaceValue(newEntry, newKey, newValue);
				else
					removeEntry(newEntry, newKey);
			} else {
				if (newValue != null)
					addEntry(newKey, newValue, index);

				// otherwise do nothing
			}
		}
	}

	private void renameEntry(ThreeSlotHolder entry, String oldKey, String newKey) {
		// replace key
		String escaped = escape(newKey, buffer, true, source.getEncoding());
		source.replaceRange(entry.second.getOffset(), entry.second.getLength(), escaped);

		// re-register with new key
		entries.remove(oldKey);
		entries.put(newKey, entry);
	}

	private void replaceValue(ThreeSlotHolder entry, String key, String newValue) {
		// replace value
		String escaped =
			(newValue != null)
				? escape(newValue, buffer, false, source.getEncoding())
				: ""; // replace null value with empty string instead of removing entry
		// Without a value range there is no value text yet, so the escaped value is appended at
		// the end of the property's last physical line.
		if (entry.third != null)
			source.replaceRange(entry.third.getOffset(), entry.third.getLength(), escaped);
		else {
			// find line with key
			int lineIndex = source.getLineOfOffset(entry.first.getOffset() + entry.first.getLength() - 1);
			int lineStart = source.getLineStartOffset(lineIndex);
			String line = source.getLineText(lineIndex);
			int lineLength = line.length();

			// check whether line already ends with an unescaped separator
			boolean escapedEnd = false;
			// A one-character line never counts as ending with a separator. A trailing separator
			// preceded by a backslash belongs to the key.
			if (lineLength > 0) {
				char ch = line.charAt(lineLength - 1);
				if ((ch == '=' || ch == ':' || ch == ' ' ||
					ch == '\t' || ch == '\f') && lineLength > 1)
				{
					escapedEnd = (line.charAt(lineLength - 2) != '\\');
				}
			}

			// unregister range of whole property
			int oldStart = entry.first.getOffset();
			int oldLength = entry.first.getLength();
			// The whole-property range is dropped and rebuilt because its length grows by the
			// inserted text.
			source.removeMarker(entry.first);

			// replace value at end of line
			int pos = lineStart + lineLength;
			source.replaceRange(pos, 0, (escapedEnd ? escaped : "=" + escaped));

			// re-create ranges
			int keyLength = oldLength + (escapedEnd ? 0 : 1);
			entry.third = new TextRange(pos + (escapedEnd ? 0 : 1), escaped.length());
			source.addMarker(entry.third);
			entry.first = new TextRange(oldStart, keyLength + escaped.length());
			source.addMarker(entry.first);
		}
	}

	private void removeEntry(ThreeSlotHolder entry, String key) {
		// remove whole line containing the key
		int start = entry.first.getOffset();
		int length = entry.first.getLength();
		int end = start + length;
		int sourceLength = source.getLength();
		// The range's line break is also removed: "\n", "\r" or "\r\n", and only when the range
		// does not already end in one.
		if (end < sourceLength) {
			// if line ends at start of another line, also remove line end
			char ch1 = source.charAt(end - 1);
			if (ch1 != '\r' && ch1 != '\n') {
				char ch2 = source.charAt(end);
				if (ch2 == '\r' || ch2 == '\n') {
					length++;
					if (ch2 == '\r' && end + 1 < sourceLength && source.charAt(end + 1) == '\n')
						length++;
				}
			}
		}

		// The ranges are unregistered before the text is deleted, so they are never adjusted to an
		// empty span.
		removeEntryText(entry, key);

		source.replaceRange(start, length, "");
	}

	private void removeEntryText(ThreeSlotHolder entry, String key) {
		source.removeMarker(entry.first);
		source.removeMarker(entry.second);
		if(entry.third != null)
			source.removeMarker(entry.third);

		entries.remove(key);
	}

	private void addEntry(String key, String value, int index) {
		String encoding = source.getEncoding();

		String escapedKey = escape(key, buffer, true, encoding);
		String escapedValue = (value != null)
			? escape(value, buffer, false, encoding)
			: "";
		String newline = source.getLineSeparator();

		TextBuffer line = new TextBuffer(escapedKey.length() +1 + escapedValue.length() + newline.length());
		line.append(escapedKey);
		line.appendChar('=');
		line.append(escapedValue);

		// find sorted insert position only for index 0
		int insertIndex = -1;
		// Only index 0 asks for a sorted position. Any other index appends at the end.
		if (index == 0)
			insertIndex = findInsertIndex(key);

		int sourceLength = source.getLength();
		if (insertIndex < 0 || insertIndex >= sourceLength) {
			// append property to end of source
			int offset = 0;
			// A source that is empty gets no line separator at all. Otherwise the new line goes
			// after a separator, adding one in front if the text lacks one. For example, "a=1"
			// plus b=2 gives "\nb=2" with offset 1, property (4, 3), key (4, 1) and value (6, 1).
			if (sourceLength > 0) {
				char ch = source.charAt(sourceLength - 1);
				if (ch != '\r' && ch != '\n') {
					line.insert(0, newline);
					offset = newline.length();
				} else
					line.append(newline);
			}

			source.appendText(line.toString());

			recordEntry(source, entries, key,
				sourceLength + offset, line.getLength() - offset,
				sourceLength + offset, escapedKey.length(),
				sourceLength + offset + escapedKey.length() +1, escapedValue.length());
		} else {
			// insert property at found position
			line.append(newline);

			source.replaceRange(insertIndex, 0, line.toString());

			recordEntry(source, entries, key, insertIndex, line.getLength(),
				insertIndex, escapedKey.length(),
				insertIndex + escapedKey.length() +1, escapedValue.length());
		}
	}

	/**
	 * Returns the TextDocument offset at which a new property with the given key should be inserted,
	 * based on the existing key with the longest case-insensitive common prefix.
	 * Returns -1 if the key should be appended at the end.
	 */
	private int findInsertIndex(String key) {
		// The key is lower-cased once here, because compareIgnoreCase lowers only its second
		// argument.
		char[] key2 = key.toLowerCase().toCharArray();
		int result = -1;
		int resultPrefixLen = -1;
		boolean isLess = true;
		IntHolder matchPrefixLen = new IntHolder();
		for (Map.Entry<String, ThreeSlotHolder> e : entries.entrySet()) {
			int r = compareIgnoreCase(key2, e.getKey(), matchPrefixLen);

			// The first entry always wins because resultPrefixLen starts at -1. On a tie the later
			// entry replaces the best one only while the new key sorts after it, so the insert
			// point moves forward among equal prefixes.
			if (matchPrefixLen.value > resultPrefixLen || (matchPrefixLen.value == resultPrefixLen && !isLess)) {
				resultPrefixLen = matchPrefixLen.value;
				result = e.getValue().first.getOffset();
				isLess = (r < 0);
			}
		}
		// No entries gives -1, which means append. A key sorting before its best match goes at the
		// start of that match's line; otherwise it goes after that line.
		if (result < 0 || isLess)
			return result;

		// insert after line with e.key
		int lineIndex = source.getLineOfOffset(result);
		return HeaderCommentUtils.getLineEnd(source, lineIndex);
	}

	/**
	 * Sets matchPrefixLen to the number of equal leading chars. For example, "abc" against "ABd"
	 * gives prefix 2 and returns 'c' - 'd' = -1.
	 */
	static int compareIgnoreCase(char[] key, String s, IntHolder matchPrefixLen) {
		int len2 = s.length();
		int lim = Math.min(key.length, len2);
		for (int k = 0; k < lim; k++) {
			char c = Character.toLowerCase(s.charAt(k));
			if (key[k] != c) {
				matchPrefixLen.value = k;
				return key[k] - c;
			}
		}
		matchPrefixLen.value = lim;
		return key.length - len2;
	}

	@Override
	public void flush() {
		// do nothing
	}

	static Map<String, String> parse(TextDocument source) {
		return parse(source, null);
	}

	static Map<String, String> parse(TextDocument source, Map<String, ThreeSlotHolder> entries)
	{
		// endUpdate runs in finally, so a parse exception still closes the update.
		source.beginUpdate();
		try {
			return parseLines(source, entries);
		} finally {
			source.endUpdate();
		}
	}

	private static Map<String, String> parseLines(TextDocument source, Map<String, ThreeSlotHolder> entries)
	{
		// The returned map is used to get the values.
		// The 'entries' map is used to get the ranges necessary
		// e.g. to write the changed values back to the source.

		if (entries != null) // this resets the line indexes in source
			source.resetLines();

		TextBuffer buf = new TextBuffer(80);
		int lineCount = source.getLineCount();
		HashMap<String, String> map = new HashMap<>(lineCount);

		// parse lines
		for (int lineNo = 0; lineNo < lineCount; lineNo++) {
			String line = source.getLineText(lineNo);
			int lineLen = line.length();

			// skip empty lines
			if (lineLen == 0)
				continue;

			// skip leading white space
			int pos = skipWhitespace(line, 0);
			if (pos == lineLen)
				continue;

			char ch = line.charAt(pos);

			// skip comment lines
			if (ch == '#' || ch == '!')
				continue;

			// read whole property
			int lineNoUnescaped = lineNo;
			IntList unescapedPositions = null;
			// An odd number of trailing backslashes joins the next lines into one logical
			// property.
			if (isLineContinued(line)) {
				StringBuilder sb = new StringBuilder(line.length() * 3);
				sb.append(line);
				sb.setLength(sb.length() - 1); // remove trailing backslash

				int escapedFrom = 0;
				boolean trackUnescapedPosition = (entries != null);
				if (trackUnescapedPosition) {
					escapedFrom = source.getLineStartOffset(lineNo) + sb.length();
					unescapedPositions = new IntList();
				}

				for (lineNo++; lineNo < lineCount; lineNo++) {
					line = source.getLineText(lineNo);

					// skip leading white space
					int contPos = skipWhitespace(line, 0);

					if (trackUnescapedPosition) {
						int thisLineOffset = source.getLineStartOffset(lineNo);

						// Each pair holds (position in the joined text, number of source chars
						// removed there). For example, "a=x\" at 0 and "  y" at 5 give the pair
						// (3, 4), and joined offset 3 maps to source offset 7.
						unescapedPositions.add(escapedFrom);
						unescapedPositions.add(thisLineOffset + contPos - escapedFrom);

						// begin of last line + last char in line is escape char
						escapedFrom = thisLineOffset + line.length() - 1;
					}

					if (!isLineContinued(line)) {
						sb.append(line.substring(contPos));
						break;
					} else
						sb.append(line.substring(contPos, line.length() -1)); // remove trailing backslash
				}
				line = sb.toString();
				lineLen = line.length();
			}

			// key = find end of key
			int keyStart = pos;
			for (; pos < lineLen; pos++) {
				ch = line.charAt(pos);

				// end of key detected if '=' or ':' or any white space character
				if (ch == '=' || ch == ':' || ch == ' ' ||
					ch == '\t' || ch == '\f')
				{
					break;
				}

				// A backslash skips the next char, so escaped separators stay part of the key.
				if (ch == '\\')
					pos++;
			}
			int keyEnd = pos;

			// value = skip any white space characters (white space before non-white space)
			pos = skipWhitespace(line, pos);

			// skip the '=' or ':' and the white space after it
			if (pos < lineLen) {
				ch = line.charAt(pos);
				if (ch == '=' || ch == ':')
					pos = skipWhitespace(line, pos +1);
			}
			int valueStart = pos;

			String key = line.substring(keyStart, keyEnd);
			String value = (valueStart < lineLen)
				? line.substring(valueStart)
				: "";

			// add key and value
			String key2 = unescape(key, buf);
			map.put(key2, unescape(value, buf));

			// track position of property if requested
			if (entries != null) {
				// get offsets and lengths
				int lineOffset = source.getLineStartOffset(lineNoUnescaped);
				// lineNo now indexes the last physical line of a continued property, so the
				// property range spans all its lines.
				int lineEnd = HeaderCommentUtils.getLineEnd(source, lineNo);
				int lineLength = lineEnd - lineOffset;
				int keyOffset = lineOffset + keyStart;
				int keyLength = keyEnd - keyStart;
				// A property without value text gets -1, so recordEntry stores no value range.
				int valueOffset = (valueStart < lineLen)
					? lineOffset + valueStart
					: -1;
				int valueLength = line.length() - valueStart;

				// map offsets and lengths to source (necessary if property was
				// defined on multiple lines)
				if (unescapedPositions != null) {
					int start = keyOffset;
					int end = start + keyLength;
					keyOffset = mapOffset(start, unescapedPositions);
					keyLength = mapOffset(end, unescapedPositions) - keyOffset;
					if (valueOffset >= 0) {
						start = valueOffset;
						end = start + valueLength;
						valueOffset = mapOffset(start, unescapedPositions);
						valueLength = mapOffset(end, unescapedPositions) - valueOffset;
					}
				}

				// add TextRanges for property
				recordEntry(source, entries, key2, lineOffset, lineLength, keyOffset, keyLength, valueOffset, valueLength);
			}
		}

		return map;
	}

	private static int skipWhitespace(String s, int pos) {
		int slen = s.length();
		for (; pos < slen; pos++) {
			char ch = s.charAt(pos);
			if (ch != ' ' && ch != '\t' && ch != '\f')
				break;
		}
		return pos;
	}

	private static boolean isLineContinued(String line) {
		int pos = line.length() -1;
		int backSlashes = 0;
		while (pos >= 0 && line.charAt(pos--) == '\\')
			backSlashes++;
		// Two trailing backslashes are an escaped backslash, not a continuation.
		return (backSlashes % 2) == 1;
	}

	private static String unescape(String s, TextBuffer buf) {
		int pos = s.indexOf('\\');
		if (pos < 0)
			return s;

		buf.clear();
		int start = 0;
		do {
			// copy part before escape char
			if (pos > start)
				buf.append(s.substring(start, pos));

			start = pos + 1;
			char ch = s.charAt(start++);
			if (ch == 'u') {
				// read four hex digits
				int value = 0;
				for (int k = 0; k < 4; k++) {
					char hex = s.charAt(start++);
					if (hex >= '0' && hex <= '9')
						value = (value << 4) + hex - '0';
					else if (hex >= 'A' && hex <= 'F')
						value = (value << 4) + 10 + hex - 'A';
					else if (hex >= 'a' && hex <= 'f')
						value = (value << 4) + 10 + hex - 'a';
					else
						throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
				}
				buf.appendChar((char) value);
			} else {
				switch (ch) {
					case 'f':
						ch = '\f';
						break;
					case 'n':
						ch = '\n';
						break;
					case 'r':
						ch = '\r';
						break;
					case 't':
						ch = '\t';
						break;
					// An unknown escape such as \= yields the char itself without the backslash.
					default:
						break;
				}
				buf.appendChar(ch);
			}
			pos = s.indexOf('\\', start);
		} while (pos >= 0);

		buf.append(s.substring(start));
		return buf.toString();
	}

	private static int mapOffset(int offset, IntList unescapedPositions) {
		// map offset in joined continuation lines to source;
		// 'unescapedPositions' contains pairs of (position, number of removed chars)
		for (int i = 0; i < unescapedPositions.size(); i += 2) {
			int end = unescapedPositions.get(i);
			if (offset < end)
				break;
			offset += unescapedPositions.get(i +1);
		}
		return offset;
	}

	private static void recordEntry(TextDocument source, Map<String, ThreeSlotHolder> entries, String key,
									int lineOffset, int lineLength, int keyOffset, int keyLength,
									int valueOffset, int valueLength)
	{
		ThreeSlotHolder entry = new ThreeSlotHolder();
		entry.first = new TextRange(lineOffset, lineLength); //property
		entry.second = new TextRange(keyOffset, keyLength); //key
		if (valueOffset >= 0)
			entry.third = new TextRange(valueOffset, valueLength);

		source.addMarker(entry.first);
		source.addMarker(entry.second);
		if (entry.third != null)
			source.addMarker(entry.third);

		entries.put(key, entry);
	}

	static void write(Map<String, String> values, TextDocument source) {
		// get sorted keys
		String[] keys = values.keySet().toArray(new String[values.size()]);
		// The whole text is replaced with sorted key=value lines, each ending in the line
		// separator. Comments and the original order are not kept.
		Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER); // this is locale independent

		// create new properties
		TextBuffer out = new TextBuffer(5000);
		TextBuffer buf = new TextBuffer(80);
		String newline = source.getLineSeparator();
		String encoding = source.getEncoding();

		for (String key : keys) {
			String value = values.get(key);
			out.append(escape(key, buf, true, encoding));
			out.appendChar('=');
			out.append(escape(value, buf, false, encoding));
			out.append(newline);
		}

		source.setText(out.getText());
	}

	private static final char[] HEX_DIGITS =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private static String escape(String s, TextBuffer buf, boolean isKey, String encoding) {
		boolean utf8 = StandardCharsets.UTF_8.name().equals(encoding);
		boolean latin1 = !utf8 && StandardCharsets.ISO_8859_1.name().equals(encoding);
		if (!utf8 && !latin1) {
			// resolve aliases of the encoding name
			try {
				Charset cs = Charset.forName(encoding);
				utf8 = StandardCharsets.UTF_8.equals(cs);
				latin1 = !utf8 && StandardCharsets.ISO_8859_1.equals(cs);
			} catch (Exception ex) {
				// ignore
			}
		}

		boolean needEscape = false;
		int slen = s.length();
		buf.clear();

		for (int j = 0; j < slen; j++) {
			char ch = s.charAt(j);

			// Printable ASCII above '=' needs no escaping except the backslash.
			if (ch > '=' && ch < '\u007f') {
				if (ch == '\\') {
					buf.append("\\\\");
					needEscape = true;
				} else
					buf.appendChar(ch);
			} else {
				switch (ch) {
					// escaped characters
					case ' ':
						// Every space in a key is escaped because the parser ends the key at a
						// space. In a value only a leading space is escaped, since the parser
						// skips leading white space.
						if (j == 0 || isKey) {
							buf.appendChar('\\');
							needEscape = true;
						}
						buf.appendChar(' ');
						break;
					case '\t':
						buf.append("\\t");
						needEscape = true;
						break;
					case '\n':
						buf.append("\\n");
						needEscape = true;
						break;
					case '\r':
						buf.append("\\r");
						needEscape = true;
						break;
					case '\f':
						buf.append("\\f");
						needEscape = true;
						break;
					case '!':
						buf.append("\\!");
						needEscape = true;
						break;
					case '#':
						buf.append("\\#");
						needEscape = true;
						break;
					case '=':
						buf.append("\\=");
						needEscape = true;
						break;
					case ':':
						buf.append("\\:");
						needEscape = true;
						break;
					default:
						if ((ch >= ' ' && ch <= '~') //ASCII
							|| (utf8 && (ch >= '\u0080')) //Unicode
							|| (latin1 &&
							((ch >= '\u00a1' && ch <= '\u00ac') || (ch >= '\u00ae' && ch <= '\u00ff')))) //Latin1
						{
							buf.appendChar(ch);
						} else {
							buf.append("\\u");
							buf.appendChar(HEX_DIGITS[(ch >> 12) & 0xf]);
							buf.appendChar(HEX_DIGITS[(ch >> 8) & 0xf]);
							buf.appendChar(HEX_DIGITS[(ch >> 4) & 0xf]);
							buf.appendChar(HEX_DIGITS[ch & 0xf]);

							needEscape = true;
						}
						break;
				}
			}
		}
		// The input string is returned unchanged when no char needed escaping.
		return needEscape ? buf.toString() : s;
	}

	static String unescapeText(String s, TextBuffer buf) {
		return unescape(s, buf);
	}

	static String escapeText(String s, TextBuffer buf, boolean isKey, String encoding) {
		return escape(s, buf, isKey, encoding);
	}
}

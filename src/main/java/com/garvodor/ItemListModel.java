package com.garvodor;

import java.text.MessageFormat;

import javax.swing.AbstractListModel;

/**
 * A list model that is divided into three sections.
 * Each section has a header label which is accessible via {@link #headerLabel(int)}.
 */
class ItemListModel extends AbstractListModel {
	/** primary items: [0, primaryItems.length) */
	SerializedClassInfo[] primaryItems;

	/** secondary items: [primaryItems.length, primaryItems.length + secondaryItems.length) */
	final SerializedClassInfo[] secondaryItems;

	/** tertiary items: [primaryItems.length + secondaryItems.length, primaryItems.length + secondaryItems.length + tertiaryItems.length) */
	final SerializedClassInfo[] tertiaryItems;

	private final String title;
	/**
	 * Records whether null was passed, because the field itself is replaced by EMPTY; it picks
	 * between the two primary header strings.
	 */
	private final boolean secondaryAbsent;

	ItemListModel(SerializedClassInfo[] primaryItems, SerializedClassInfo[] secondaryItems, SerializedClassInfo[] tertiaryItems, String title) {
		// Not null-guarded, unlike the other sections: getSize and headerLabel read its length.
		this.primaryItems = primaryItems;
		this.secondaryItems = (secondaryItems != null) ? secondaryItems : SerializedClassInfo.EMPTY;
		this.tertiaryItems = (tertiaryItems != null) ? tertiaryItems : SerializedClassInfo.EMPTY;
		this.title = title;
		this.secondaryAbsent = secondaryItems == null;
	}

	/**
	 * Returns the label for the list header at index {@code index} or {@code null} if there is no list header.
	 *
	 * @param index the list index for querying the header label
	 *
	 * @return the label for the list header at index {@code index} or {@code null} if there is no list header
	 */
	CharSequence headerLabel(int index) {
		// ids of the header strings
		int stringId;
		int itemCount;

		// If there are no primary items, index 0 equals primaryItems.length and falls through to
		// the secondary or tertiary header instead.
		if (index == 0 && primaryItems.length > 0) {
			stringId = secondaryAbsent
					? 2048
					: 2049;
			itemCount = primaryItems.length;
		} else if (index == primaryItems.length && secondaryItems.length > 0) {
			stringId = 2050;
			itemCount = secondaryItems.length;
		} else if (index == primaryItems.length + secondaryItems.length) {
			stringId = 2051;
			itemCount = tertiaryItems.length;
		} else
			return null;

		return new TextBuilder()
			.append(DesignerStrings.getFormattedString(stringId, new Object[] {title}), TextStyle.HEADER)
			.appendChar(' ')
			.append(MessageFormat.format("({0})", itemCount), new TextStyle(0, -2f, null, null, null));
	}

	@Override
	public int getSize() {
		return primaryItems.length + secondaryItems.length + tertiaryItems.length;
	}

	/**
	 * Example: with 3 primary and 2 secondary items, index 4 maps to secondaryItems[1] and index 5
	 * to tertiaryItems[0]. There is no range check, so a negative index or one of getSize() or
	 * more throws ArrayIndexOutOfBoundsException.
	 */
	public SerializedClassInfo getItem(int index) {
		if (index < primaryItems.length)
			return primaryItems[index];

		index -= primaryItems.length;
		if (index < secondaryItems.length)
			return secondaryItems[index];

		index -= secondaryItems.length;
		return tertiaryItems[index];
	}

	@Override
	public Object getElementAt(int index) {
		return getItem(index);
	}

	SerializedClassInfo[] getPrimaryItems() {
		return primaryItems;
	}

	boolean isPrimaryItem(int index) {
		return index < primaryItems.length;
	}

	/**
	 * Only primary items are removed here; the list index equals the array index because the
	 * primary section starts at 0.
	 */
	void removeItem(int index) {
		primaryItems = StringUtil.removeAt(primaryItems, index);
		fireIntervalRemoved(this, index, index);
	}
}

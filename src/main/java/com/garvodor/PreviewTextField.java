/*
 * Borderless, transparent text field that shows a font preview sentence. Text the user enters is
 * stored in the ColorScheme preferences under PREVIEW_TEXT_KEY and restored on the next
 * construction. When the field is cleared, the sentence captured at construction comes back on a
 * later event-queue turn.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.event.ChangeEvent;

class PreviewTextField
	extends HintTextField
{
	private static final String PREVIEW_TEXT_KEY = "fonteditor.previewtext";

	private final String defaultText;

	/**
	 * The built-in sentence is set before defaultText is read, so defaultText holds that sentence
	 * and not the stored preference.
	 */
	PreviewTextField() {
		initPreviewText();
		addDelegateChangeListener(this::onTextChanged);

		defaultText = getText();

		String text = ColorScheme.getPreferences().get(PREVIEW_TEXT_KEY, null);
		if(text != null)
			setText(text);

		// Puts the caret at the start with nothing selected, so the preview text is not shown
		// highlighted.
		select(0, 0);
	}

	@Override
	public void setBackground(Color bg) {
		// no op
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// Width is pinned at 100 and height capped at 200. For example, a preferred height of 350
		// becomes 200.
		preferredSize.width = 100;
		preferredSize.height = Math.min(preferredSize.height, 200);
		return preferredSize;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension minimumSize = super.getMinimumSize();
		minimumSize.width = 100;
		minimumSize.height = Math.min(minimumSize.height, 200);
		return minimumSize;
	}

	private void onTextChanged(ChangeEvent e) {
		// Ignores change events that come before the constructor has assigned defaultText.
		if(defaultText == null)
			return;

		String text = getText();
		if(text.length() > 0)
			PreferencesUtil.putStringOrRemove(ColorScheme.getPreferences(), PREVIEW_TEXT_KEY, text, defaultText);
		else {
			// Deferred, and the text is checked again inside, so a user who types right after
			// clearing keeps the new text instead of getting the default.
			EventQueue.invokeLater(() -> {
				if(getText().length() == 0) {
					setText(defaultText);
					select(0, 0);
				}
			});
		}
	}

	private void initPreviewText() {
		setOpaque(false);
		setBorder(null);
		setText("The quick brown fox jumps over the lazy dog");
	}
}

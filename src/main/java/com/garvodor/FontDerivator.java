package com.garvodor;

import java.awt.Font;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A font derivator that supports caching of fonts.
 * Derived fonts are stored in a {@link WeakReference} and thus are released
 * by the garbage-collector once they are no longer strongly referenced.
 *
 */
public class FontDerivator {
    private static final HashMap<FontCacheKey, WeakReference<Font>> CACHE = new HashMap<FontCacheKey, WeakReference<Font>>();

    /**
     * Counts only calls that reach the cache; calls returning the source font are not counted.
     */
    private static int operationCount;

    /**
     * Derives a new font using the specified size and style, or returns
     * the source font if they match those of the source.
     * Never returns {@code null}.
     *
     * @param font the source font
     * @param style the style for the derived font, which can be a combination
     *        of the following font styles:
     *            Font.PLAIN
     *            Font.BOLD
     *            Font.ITALIC
     * @param size the size for the derived font
     * @return a new {@code Font} instance from the source font;
     *         the source font if {@code style} and {@code size} match those
     *         of the source font
     */
    public static synchronized Font deriveCachedFont(Font font, int style, float size) {
        // if source matches, don't try to create a new Font
        if (font.getStyle() == style && font.getSize2D() == size)
            return font;

        // remove all stale entries after a threshold of operations to prevent memory leaks
        evictStaleEntries();

        // Reached only when the style differs or size is not the source's exact size; 12.5 on a
        // 12-point font lands here.
        FontCacheKey key = new FontCacheKey(font, style, size);
        WeakReference<Font> ref = CACHE.get(key);

        if (ref != null) {
            Font newFont = ref.get();

            if (newFont != null)
                return newFont;
        }

        // Also replaces an entry whose font was collected.
        Font newFont = font.deriveFont(style, size);
        CACHE.put(key, new WeakReference<Font>(newFont));
        return newFont;
    }

    /**
     * Evicts stale keys from the cache.
     */
    private static synchronized void evictStaleEntries() {
        operationCount++;

        // Stale entries are swept on every 1000th counted call.
        if (operationCount < 1000)
            return;

        operationCount = 0;
        // Drops entries whose key reports null or whose font has been collected.
        CACHE.entrySet().removeIf(entry -> entry.getKey().get() == null || entry.getValue().get() == null);
    }
}

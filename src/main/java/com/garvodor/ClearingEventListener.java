/*
 * Drops the owning LinePainter's cached data when an edit event other than a size or padding
 * change arrives.
 */
package com.garvodor;

class ClearingEventListener
    implements TypedListener {

    final LinePainter owner;

    ClearingEventListener(LinePainter owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(EditEvent e) {
        int eventType = e.getType();
        // Size and padding changes keep the cache; any other type clears the map if present and
        // nulls cachedValue.
        if (eventType != EditEvent.TYPE_SIZES_CHANGED && eventType != EditEvent.TYPE_PADDING_CHANGED) {
            if (owner.cache != null)
                owner.cache.clear();
            owner.cachedValue = null;
        }
    }
}

/*
 * Gives the display text for a choice item, used by both choice adapters; a null item yields an
 * empty string rather than an exception.
 */
package com.ixlevel.checkin.adapter.choice;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

/**
 * Text shown for a choice: toLabel() of a ChoiceAdapterInterface, otherwise toString().
 */
final class ChoiceLabels {

    private ChoiceLabels() {
    }

    static String labelOf(Object item) {
        if (item instanceof ChoiceAdapterInterface) {
            return ((ChoiceAdapterInterface) item).toLabel();
        }
        return item == null ? "" : item.toString();
    }
}

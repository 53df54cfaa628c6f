/*
 * Declares two lists a subclass supplies: display strings and untyped data.
 */
package com.ixlevel.checkin.view.dialog;

import java.util.List;

public abstract class ChoiceDialogAdapter {

    public abstract List<String> getChoiceStrs();

    public abstract List<?> getData();
}

/*
 * Removes every space from an EditText as the user types and puts the cursor back where the space
 * was.
 */
package com.ixlevel.checkin.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SpaceStrippingWatcher implements TextWatcher{
    private EditText editor;
    int lastCursor = 0;
    public SpaceStrippingWatcher(EditText editor){
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // The setText call below re-enters this method, so the value finally kept is the cursor
        // position just after the typed space.
        lastCursor = editor.getSelectionStart();
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().contains(" ")) {
            editor.setText(editable.toString().replace(" ", ""));
            // 去掉多个空格后光标位置可能超出文本长度
            editor.setSelection(Math.max(0, Math.min(lastCursor - 1, editor.length())));
        }
    }
}

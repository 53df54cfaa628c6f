/*
 * Builds the icon, input and clear button in code and reaches the inner EditText only through its
 * own methods; callers attach Kotlin Function0 blocks for text changes, the search key and the
 * clear button. Both a built-in TextWatcher and setEnabled set the clear button's visibility,
 * showing it only when the box is enabled and not empty.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DeviceInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Search box: a search icon, the input and a clear button that shows while there is text. The
 * keyboard's search key, every text change and the clear button each call back a listener.
 */
public class SearchEditText extends LinearLayout {

    private final EditText editText;
    private final ImageView deleteView;
    private final boolean isXuHuaPAD;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background set by XML attributes is kept; the default is applied only when none was
        // given.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.bg_search_edit_view);
        }
        int padding = dp(8);
        setPadding(padding, dp(4), padding, dp(4));

        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(R.drawable.ic_search_view);
        addView(searchIcon, new LayoutParams(dp(16), dp(16)));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setPadding(dp(6), 0, dp(6), 0);
        // Width 0 with weight 1 gives the input all the space between the two 16 dp icons.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(editText, editParams);

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.ic_search_clear_view);
        deleteView.setContentDescription(context.getString(R.string.search_clear_view));
        deleteView.setVisibility(View.GONE);
        // This default only empties the box; addDeleteClick replaces it.
        deleteView.setOnClickListener(v -> editText.setText(""));
        addView(deleteView, new LayoutParams(dp(16), dp(16)));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteView.setVisibility(s.length() > 0 && editText.isEnabled() ? View.VISIBLE : View.GONE);
            }
        });
        // Fixed when the box is built: on these scanner pads clearPDAText leaves the text alone.
        isXuHuaPAD = DeviceInfo.getInstance().getDeviceModel().contains("AndroidDev");
    }

    private int dp(int value) {
        // Truncates to whole pixels, e.g. 8 dp at density 1.5 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The input, trimmed: only spaces read as "".
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    /**
     * Sets the text and puts the cursor after it.
     */
    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        // Checked again here because the watcher runs only on text changes: disabling a filled box
        // hides the clear button, and enabling it shows the button again.
        deleteView.setVisibility(enabled && editText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setSearchBackground(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * Calls block after every change of the text, typed or set.
     */
    public void addTextWatcher(final Function0<Unit> block) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for setText, the clear button and clearPDAText as well as for typing, so a
                // block that changes the text itself will fire again.
                block.invoke();
            }
        });
    }

    /**
     * Calls block when the keyboard's search (or done, or enter) key is pressed.
     */
    public void addOnEditorActionListener(final Function0<Unit> block) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the ACTION_DOWN of an Enter key event counts, so one press calls block once
            // rather than on both down and up.
            boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enterKey) {
                block.invoke();
                // Returning true consumes the action; any other action returns false and keeps its
                // default handling.
                return true;
            }
            return false;
        });
    }

    /**
     * Calls block after the clear button has emptied the box.
     */
    public void addDeleteClick(final Function0<Unit> block) {
        deleteView.setOnClickListener(v -> {
            // Emptying the box first means the block, and any addTextWatcher block that runs
            // before it, sees an empty box.
            editText.setText("");
            block.invoke();
        });
    }

    /**
     * Empties the box before a scanned code is searched; on the scanner pads that keep their own
     * input (model "AndroidDev") the text is left.
     */
    public void clearPDAText() {
        if (isXuHuaPAD) {
            return;
        }
        // Goes through setText, so text watchers and the clear button's visibility update just as
        // they do for typing.
        editText.setText("");
    }
}

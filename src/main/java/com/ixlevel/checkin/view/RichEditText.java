/*
 * Keeps mentions in step along three paths: the TextWatcher raises the picker when "@" is typed
 * and prunes damaged mentions after every edit, insertSpecialStr writes a mention and records its
 * InsertModel, and getRichInsertList drops models whose text is gone. The editingMentions flag is
 * raised around the view's own edits so the watcher ignores them, and ruleTyped links a typed "@"
 * to the next insert. Each MentionSpan stores the exact text it was given, which is how damage is
 * found.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * EditText with coloured mentions. Typing the mention character "@" calls the OnEventResponse (to
 * open a picker); insertSpecialStr then puts "@" + name + "\b" at the cursor in the mention's
 * colour, replacing the "@" just typed. A mention that is partly deleted is removed whole.
 */
public class RichEditText extends AppCompatEditText {

    private static final String MENTION_RULE = "@";
    /**
     * Ends every inserted mention, so the sender can tell an inserted mention from typed text.
     */
    private static final String MENTION_END = "\b";

    public interface OnEventResponse {
        void onResponse();
    }

    /**
     * Models in insertion order. Only getRichInsertList prunes this list, so it can still hold
     * deleted mentions until that method is called.
     */
    private final List<InsertModel> insertList = new ArrayList<>();
    private OnEventResponse onEventResponse;
    /**
     * Set when "@" is typed; the next insertSpecialStr clears it whether or not that "@" is still
     * before the cursor.
     */
    private boolean ruleTyped;
    private boolean editingMentions;

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editingMentions) {
                    return;
                }
                // The typed text ends with the mention character (a keyboard may commit several
                // characters at once).
                if (count > before && MENTION_RULE.equals(s.subSequence(start + count - 1, start + count).toString())) {
                    ruleTyped = true;
                    if (onEventResponse != null) {
                        onEventResponse.onResponse();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!editingMentions) {
                    removeBrokenMentions(s);
                }
            }
        });
    }

    public void setOnEventResponse(OnEventResponse onEventResponse) {
        this.onEventResponse = onEventResponse;
    }

    /**
     * Inserts the mention at the cursor. When the "@" before the cursor was just typed to open the
     * picker, the mention takes its place.
     */
    public void insertSpecialStr(InsertModel model) {
        Editable editable = getText();
        if (editable == null || model == null) {
            return;
        }
        editingMentions = true;
        // getSelectionStart is -1 when there is no selection, so it is clamped to 0.
        int start = Math.max(0, getSelectionStart());
        if (ruleTyped && start > 0
                && editable.subSequence(start - 1, start).toString().equals(model.getInsertRule())) {
            // Removing the typed "@" and moving start back keeps the mention from showing as "@@".
            editable.delete(start - 1, start);
            start--;
        }
        ruleTyped = false;
        String mention = model.getInsertRule() + model.getInsertContent() + MENTION_END;
        editable.insert(start, mention);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed just before or after the mention out of the
        // span, while text typed inside it lands in the span and makes removeBrokenMentions delete
        // the mention.
        editable.setSpan(new MentionSpan(parseColor(model.getInsertColor()), mention), start,
                start + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insertList.add(model);
        setSelection(start + mention.length());
        editingMentions = false;
    }

    /**
     * The mentions still in the text, in the order they were inserted.
     */
    public List<InsertModel> getRichInsertList() {
        String text = getText() == null ? "" : getText().toString();
        for (Iterator<InsertModel> it = insertList.iterator(); it.hasNext(); ) {
            InsertModel model = it.next();
            // Matching is by text, so when two mentions are identical, a model stays while either
            // copy remains.
            if (!text.contains(model.getInsertRule() + model.getInsertContent() + MENTION_END)) {
                it.remove();
            }
        }
        return new ArrayList<>(insertList);
    }

    /**
     * Whether the text holds the whole-company mention (id 0).
     */
    public boolean containCompany() {
        for (InsertModel model : getRichInsertList()) {
            if (model.getId() == 0) {
                return true;
            }
        }
        return false;
    }

    private void removeBrokenMentions(Editable editable) {
        MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
        for (MentionSpan span : spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (start < 0 || end < start) {
                continue;
            }
            // A partial delete shrinks the span and an insertion inside grows it; either way its
            // text no longer equals the stored mention. A span shrunk to nothing reads as "", and
            // the delete then removes nothing.
            if (!editable.subSequence(start, end).toString().equals(span.mention)) {
                editable.removeSpan(span);
                // The flag keeps this delete from re-entering the watcher during the loop; each
                // span's bounds are read fresh, so earlier deletes don't skew later spans.
                editingMentions = true;
                editable.delete(start, end);
                editingMentions = false;
            }
        }
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLUE;
        }
    }

    private static class MentionSpan extends ForegroundColorSpan {
        final String mention;

        MentionSpan(int color, String mention) {
            super(color);
            this.mention = mention;
        }
    }
}

/*
 * Edit text that strips listed keywords from its content as the user types and shows a toast
 * naming each one removed. The watcher is added in the constructor, and onDestroy removes it.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

public class ValidateEditText extends AppCompatEditText {
    private Context context;

    public ValidateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // Pipe-separated list, split on a literal pipe; matching is a case-sensitive substring
        // test.
        private String keyWord = "select|insert|delete|from|drop table|update|truncate|exec master|netlocalgroup administrators|:|net user|or|and";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            String[] strings = keyWord.split("\\|");
            for (String string : strings) {
                if (text.contains(string)) {
                    // Each pass removes only the first keyword in list order, but setText fires
                    // onTextChanged again, so nested passes continue until none match. Example:
                    // "a:b or c" loses ":" to give "ab or c", then "or" to give "ab  c", with two
                    // toasts.
                    setText(text.replace(string, ""));
                    Toast.makeText(context, "包含非法字符: " + string + "，请重新输入", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void onDestroy() {
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
    }

}

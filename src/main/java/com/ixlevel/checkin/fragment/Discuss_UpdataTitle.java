/*
 * Lets the user edit a title of at most 15 characters and hands it back to the host activity. The
 * field is prefilled from the "OLDDISCUSSTITLE" argument with the cursor at the end, and a counter
 * shows the length out of 15. Confirm returns the text under "DISCUSSTITLE" with RESULT_OK and
 * closes the activity; cancel closes it without setting a result.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.ToastUtils2;

public class Discuss_UpdataTitle extends Fragment implements View.OnClickListener {

    EditText titleEdit;
    Button cancelButton;
    Button confirmButton;
    TextView countView;

    public void initView(View view) {
        cancelButton = (Button) view.findViewById(R.id.cancel);
        confirmButton = (Button) view.findViewById(R.id.confirm);
        countView = (TextView) view.findViewById(R.id.tv_charcount);
        titleEdit = (EditText) view.findViewById(R.id.et_content);

        // getArguments() must be non-null here, since the old title is read from it directly.
        titleEdit.setText(getArguments().getString("OLDDISCUSSTITLE"));
        titleEdit.setSelection(titleEdit.getText().toString().length());
        countView.setText((titleEdit.getText().toString().length()) + "/15");

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String test = s.toString();
                // Text longer than 15 characters, such as a long paste, is cut to its first 15
                // with a toast. The setText call runs this watcher again on the shorter text, and
                // the cursor is then moved back to the end.
                if (!test.equals("")) {
                    if (test.length() > 15) {
                        ToastUtils2.showShortToast("超出长度限制！");
                        titleEdit.setText(test.substring(0, 15));
                        titleEdit.setSelection(titleEdit.getText().length());
                    }
                    countView.setText((test.length()) + "/15");
                } else {
                    countView.setText("0/15");
                }
            }
        });
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound here rather than in onCreateView, because by now getView() returns the
        // inflated layout.
        initView(getView());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel finishes without calling setResult, so the caller receives the activity's
                // default result.
                getActivity().finish();
                break;
            case R.id.confirm:
                Intent data = new Intent();
                data.putExtra("DISCUSSTITLE", titleEdit.getText().toString());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_discussupdatatitle,
                null);
    }
}

/*
 * Edits an announcement passed in through the intent and saves it to the server. onCreate binds
 * the views, then loadAnnounce fills the title, content and audience from the intent extra. The
 * group picker started by selectGroups reports back through onActivityResult, which refreshes
 * groupIds, selectedGroups and the displayed names. submit validates the form and sends the
 * update; on success it writes the edited fields into the same Announce object and returns it as
 * the activity result under the key it was read from.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.Announce;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.MultiChoiceDialog;
import com.ixlevel.checkin.vo.in.UpdateAnnounceRV;
import com.ixlevel.checkin.vo.out.UpdateAnnounceIN;

import java.util.ArrayList;

/**
 * 编辑公告界面
 *
 */
@PageTitle("\u7f16\u8f91\u516c\u544a\u9875")
public class UpdateAnnounceActivity extends BaseActivity {
    private EditText titleEdit, contentEdit;
    private TextView groupsText;
    private RadioButton companyRadio, groupRadio;
    private LinearLayout groupLayout;

    /**
     * Read from the intent in loadAnnounce; submit takes its ID from it and onSaved modifies it in
     * place before returning it, so submitting needs an announcement to have been passed in.
     */
    private Announce currentAnnounce;
    private MultiChoiceDialog groupDialog;
    /**
     * IDs sent with a group-scoped update: copied from the loaded announcement, then replaced as a
     * whole by each non-empty picker result; stays null if the announcement had no groups and
     * nothing was picked.
     */
    private ArrayList<Integer> groupIds;
    /**
     * The last non-empty selection returned by the picker, or null if none was made.
     */
    private ArrayList<EmployeeGroup> selectedGroups;

    private void loadAnnounce() {
        // onSaved returns the result under this same key, so the caller reads back the updated
        // object where it put the original.
        currentAnnounce = (Announce) getIntent().getSerializableExtra("intent_key_announce");
        if (currentAnnounce == null) {
            return;
        }
        setTextIfNotEmpty(titleEdit, currentAnnounce.getTitle());
        // Stored content holds literal backslash-n pairs, which become real line breaks for
        // editing, e.g. "a\\nb" shows as two lines.
        setTextIfNotEmpty(contentEdit, currentAnnounce.getContent().replace("\\n", "\n"));
        // Copying the loaded group IDs lets an unchanged group announcement be resubmitted without
        // opening the picker.
        if (currentAnnounce.Groups != null && currentAnnounce.Groups.size() > 0) {
            groupIds = new ArrayList<>();
            for (int i = 0; i < currentAnnounce.Groups.size(); i++) {
                groupIds.add(currentAnnounce.Groups.get(i).ID);
            }
        }
        // companyRadio already has checkedListener attached, so checking it here hides the group
        // row.
        if (currentAnnounce.IsCompany) {
            companyRadio.setChecked(true);
        } else {
            groupRadio.setChecked(true);
            showGroups(currentAnnounce);
        }
    }

    private void init() {
        bindViews();
        // bindViews must run first, because loadAnnounce writes into the views and relies on the
        // radio listener being attached.
        loadAnnounce();
    }

    private void bindViews() {
        setContentView(R.layout.activity_announce_add);
        companyRadio = (RadioButton) findViewById(R.id.companyRadio);
        groupRadio = (RadioButton) findViewById(R.id.departmentRadio);

        groupsText = (TextView) findViewById(R.id.tv_department_selected);
        titleEdit = (EditText) findViewById(R.id.et_submit_name);
        contentEdit = (EditText) findViewById(R.id.et_submit_opinion);
        groupLayout = (LinearLayout) findViewById(R.id.departs_layout);
        // Only companyRadio is listened to: the group row is hidden while it is checked and shown
        // when it becomes unchecked.
        companyRadio.setOnCheckedChangeListener(checkedListener);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                groupLayout.setVisibility(View.GONE);
            } else {
                groupLayout.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Builds the request from the trimmed fields and the current radio choice; group IDs go only
     * with a group-scoped announcement, so a company-wide one leaves GroupIDs unset.
     */
    private void submit() {
        if (!validate()) {
            return;
        }
        final String title = titleEdit.getText().toString().trim();
        final String content = contentEdit.getText().toString().trim();
        final UpdateAnnounceIN request = new UpdateAnnounceIN();
        request.setEmployeeID(PreferenceUtils.getEmployeeID());
        request.setTitle(title);
        request.setContent(content);
        request.setAnnounceID(currentAnnounce.getID());
        request.IsCompany = companyRadio.isChecked();
        if (!request.IsCompany) {
            request.GroupIDs = groupIds;
        }
        DailyReportApi.updateAnnounce(request, new ApiCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object response) {
                // A null parse result is dropped without any message; any result other than "ok"
                // is shown to the user as the error text.
                UpdateAnnounceRV rv = JsonParser.parse(response,
                        UpdateAnnounceRV.class);
                if (rv != null) {
                    if ("ok".equals(rv.getResult())) {
                        // The saved object takes the server's update time plus the trimmed title
                        // and content that were actually sent.
                        onSaved(rv.getUpdateTime(), request.getTitle(),
                                request.getContent());
                    } else {
                        ToastUtils.show(rv.getResult());
                    }
                }
            }

            private void onSaved(String updateTime, String title, String content) {
                ToastUtils.show(R.string.succ_submit);
                // The current employee replaces the announcement's stored employee.
                currentAnnounce.setEmployee(PreferenceUtils.getEmployee());
                currentAnnounce.setUpdateTime(updateTime);
                currentAnnounce.setTitle(title);
                currentAnnounce.setContent(content);
                currentAnnounce.IsCompany = request.IsCompany;
                // groupDialog is never assigned here, so Groups takes the last selection made
                // through the picker, or keeps its loaded value if none was made.
                if (groupDialog != null)
                    currentAnnounce.Groups = (ArrayList<EmployeeGroup>) groupDialog.getCheckedItems();
                else if (selectedGroups != null)
                    currentAnnounce.Groups = selectedGroups;
                Intent data = new Intent();
                data.putExtra("intent_key_announce", currentAnnounce);
                // RESULT_OK with the updated announcement lets the caller refresh its copy, and
                // finishing closes the editor.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFinish() {
                // Pairs with showLoading in onStart.
                dismissLoadingDialog();
            }
        });
    }

    private void close() {
        finish();
    }

    /**
     * Opens the picker in multi-select mode; request code 3 is the one onActivityResult matches to
     * read the selection.
     */
    private void selectGroups() {
        Intent intent = new Intent(this, DepartmentSelecctActivity.class);
        intent.putExtra("isRadio", false);
        intent.putExtra("MenuNum", 91);
        startActivityForResult(intent, 3);
    }

    /**
     * 数据校验
     */
    private boolean validate() {
        // check title, content
        if (titleEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.error_null_title);
            return false;
        }

        if (contentEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.error_null_content);
            return false;
        }
        // The group check reads the displayed label rather than groupIds, so an empty label blocks
        // a group-scoped submit.
        if (!companyRadio.isChecked()) {
            if (groupsText.getText().toString().trim().isEmpty()) {
                ToastUtils.show(R.string.error_null_epartment);
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A missing or empty selection leaves groupIds and selectedGroups
                        // unchanged but still sets the label to empty text, which validate then
                        // rejects.
                        ArrayList<EmployeeGroup> groups = (ArrayList<EmployeeGroup>) data.getSerializableExtra("EmployeeGroups");
                        StringBuffer buffer = new StringBuffer();
                        boolean isFirst = true;
                        if (groups != null && !groups.isEmpty()) {
                            selectedGroups = groups;
                            groupIds = new ArrayList<>();
                            for (EmployeeGroup g : groups) {
                                groupIds.add(g.ID);
                                // Names are joined with comma-space: groups A, B and C show as "A,
                                // B, C".
                                if (isFirst) {
                                    buffer.append(g.getName());
                                    isFirst = false;
                                } else {
                                    buffer.append(", " + g.getName());
                                }
                            }
                        }
                        groupsText.setText(buffer.toString());
                    }
                }
        }
    }

    /**
     * The group label doubles as the control that opens the picker.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                close();
                break;
            case R.id.iv_submit:
                submit();
                break;
            case R.id.tv_department_selected:
                selectGroups();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Joins the loaded announcement's group names in the same comma-space format as picker
     * results; loadAnnounce calls it only for announcements that are not company-wide.
     */
    private void showGroups(Announce currentAnnounce) {
        StringBuffer buffer = new StringBuffer();
        boolean isFirst = true;
        for (EmployeeGroup g : currentAnnounce.Groups) {
            if (isFirst) {
                buffer.append(g.Name);
                isFirst = false;
            } else {
                buffer.append(", " + g.Name);
            }
        }
        groupsText.setText(buffer.toString());
    }
}

/*
 * Shows the statuses attached to one expand type and ID, and lets the user add new ones. The base
 * list fragment loads the list using the method name, request and response type given here.
 * buildRequest reads expandType and expandId, which onViewCreated takes from the arguments set by
 * newInstance. A status typed in the input box is posted by loadNextPage and placed at the top of
 * the adapter; one made in CreateStatusActivity comes back through onActivityResult and is
 * inserted the same way.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateStatusActivity;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.StatusExpandType;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.chatemoji.FaceRelativeLayout;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.CreateStatusRV;
import com.ixlevel.checkin.vo.out.CreateStatusIN;
import com.ixlevel.checkin.vo.out.GetStatusByExpandTypeAndIDIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@ContentView
public class StatusExpandedFragment extends BaseListFragment {
    @ViewId(id = R.id.comment_input_view)
    private EditText inputEdit;
    @ViewId(id = R.id.createButton)
    private ImageView createButton;
    @ViewId(id = R.id.faceRelativeLayout)
    private FaceRelativeLayout faceLayout;

    /**
     * Read from the arguments in onViewCreated, and sent with every list request and every new
     * status.
     */
    private int expandId;
    private int expandType;

    private StatusListAdapter adapter;

    @Override
    protected int getListHeaderLayoutId() {
        return 0;
    }

    @Override
    protected int getToolbarType() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.fragment_status_expanded;
    }

    @Override
    protected String getMethodName() {
        return "GetStatusByExpandTypeAndID_3_6";
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken subclass keeps the generic BaseListRV<Status> type at runtime, so Gson can
        // parse the list items as Status.
        return new TypeToken<BaseListRV<Status>>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        GetStatusByExpandTypeAndIDIN in = new GetStatusByExpandTypeAndIDIN();
        in.ExpandType = expandType;
        in.ExpandID = expandId;
        // Each list request also stores the STORE filter value under "EMP_STATUSTYPE" in
        // preferences, the same key StatusFragment writes.
        PreferenceUtils.putInt("EMP_STATUSTYPE", StatusFilterType.STORE.getValue());
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Kept in a field so that created statuses and item clicks go to the same adapter the base
        // class shows. Expand info is hidden because every row shares one expand target.
        adapter = new StatusListAdapter(getActivity(), getActivity(), false);
        adapter.setShowExpandInfo(false);
        return adapter;
    }

    @Override
    protected void setupListViews() {
        createButton.setVisibility(View.VISIBLE);
    }

    /**
     * 展示发布状态的
     *
     * @return 状态碎片
     */
    public static StatusExpandedFragment newInstance(int expandId, int expandType) {
        // Both values go into the arguments bundle so they are restored with the fragment;
        // onViewCreated reads them back.
        StatusExpandedFragment fragment = new StatusExpandedFragment();
        Bundle args = new Bundle();
        args.putInt("expandID", expandId);
        args.putInt("expandType", expandType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs the bundle from newInstance, because getArguments returns null for a fragment
        // built without it. Missing keys read as 0.
        expandId = getArguments().getInt("expandID");
        expandType = getArguments().getInt("expandType");
    }

    /**
     * 增补状态至列表的顶端
     *
     * @param data 携带展示状态信息
     */
    private void handleCreatedStatus(Intent data) {
        // The created Status comes back under "INTENT_DATA". showContent is called first so the
        // list is shown even if the empty view was up.
        Status status = (Status) data.getSerializableExtra("INTENT_DATA");

        showContent();
        adapter.addAtPosition(0, status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, the create screen, with RESULT_OK is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    handleCreatedStatus(data);
                    break;
            }
        }
    }

    /**
     * 增加状态至列表顶部
     */
    private void loadNextPage() {
        // Builds the new status from the trimmed input, the stored employee and company IDs, and
        // this fragment's expand target.
        CreateStatusIN in = new CreateStatusIN();
        in.Status = new Status();
        in.Status.Description = inputEdit.getText().toString().trim();
        in.Status.EmployeeID = PreferenceUtils.getEmployeeId();
        in.Status.ExpandID = expandId;
        in.Status.ExpandType = expandType;
        in.Status.CompanyID = PreferenceUtils.getCompanyId();

        apiClient.request(in, new ResponseCallback<CreateStatusRV>(CreateStatusRV.class) {
            @Override
            public void onSuccess(CreateStatusRV data) {
                // The returned status is given the stored employee's ID, name and photo before it
                // is shown, so the new row displays its author.
                Employee employee = PreferenceUtils.getEmployee();
                data.Status.EmployeeID = employee.ID;
                data.Status.EmployeeName = employee.Name;
                data.Status.EmployeePhoto = employee.Photo;

                adapter.addAtPosition(0, data.Status);

                // The input is cleared only on success, so a failed post keeps the text for
                // another try.
                inputEdit.setText(R.string_alias.str_empty);
                inputEdit.clearFocus();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 跳到创建状态的页面
     */
    private void openCreateStatus() {
        Intent intent = new Intent(getActivity(), CreateStatusActivity.class);
        intent.putExtra("INTENT_KEY_EXPAND_ID", expandId);
        intent.putExtra("INTENT_KEY_EXPAND_TYPE", expandType);

        startActivityForResult(intent, 1);
    }

    private void sendComment() {
        String text = inputEdit.getText().toString().trim();
        // Whitespace-only input counts as empty and sends nothing.
        if (text.isEmpty()) {
            ToastUtils.show(R.string_alias.prompt_input_empty);
            return;
        }

        // The keyboard and the emoji panel are closed before the request starts.
        InputUtils.hideKeyboard(getActivity());
        faceLayout.hideFaceView();
        loadNextPage();
    }

    @ClickIds(ids = {R.id.createButton, R.id.sendButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.createButton:
                openCreateStatus();
                break;
            case R.id.sendButton:
                sendComment();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.onItemClick(parent, view, position, id);
    }

    @Override
    public void onBackPressed() {
        // With the emoji panel open, back only closes the panel; otherwise the screen is finished.
        if (faceLayout != null && faceLayout.isShowing()) {
            faceLayout.hideFaceView();
        } else {
            finish();
        }
    }
}

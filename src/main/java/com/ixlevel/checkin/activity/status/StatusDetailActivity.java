/*
 * Shows one status as a single header row above a list of its replies, and lets the user add,
 * delete or address replies. The status either arrives as a serialized intent extra or is fetched
 * by ID. loadExtras chooses between the two, and loadReplies both fills the header with any
 * returned Status and fills the reply list, replacing it when lastId is -1 and appending
 * otherwise. A reply's target employee is set by tapping someone else's reply and cleared when the
 * keyboard hides with empty input. After each add or delete, the header's ReplyCount is adjusted
 * in memory and the page's running count, plus the status ID, is written to preferences.
 */
package com.ixlevel.checkin.activity.status;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.adapter.status.StatusReplyAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.entity.status.StatusReply;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.KeyboardLinearLayout;
import com.ixlevel.checkin.view.chatemoji.FaceRelativeLayout;
import com.ixlevel.checkin.view.dialog.ListDialog;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateStatusReplyRV;
import com.ixlevel.checkin.vo.in.GetStatusDetailRV;
import com.ixlevel.checkin.vo.out.CreateStatusReplyIN;
import com.ixlevel.checkin.vo.out.DeleteStatusReplyIN;
import com.ixlevel.checkin.vo.out.GetStatusDetailIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 动态详情页
 */
@PageTitle("\u52a8\u6001\u8be6\u60c5\u9875")
public class StatusDetailActivity extends BaseActivity {

    /**
     * Null until an intent extra or a loaded Status sets it; after a reply is added or deleted it
     * is replaced by the header adapter's first item.
     */
    private Status status;// 当前查看的消息
    private LinearListView headerView;
    private EditText replyInput;// 消息输入
    private FaceRelativeLayout faceLayout;
    private ApiClient apiClient = ApiClient.getInstance();// api接入
    private SwipyRefreshLayout refreshLayout;// 下拉刷新布局
    private ListView listView;// 回复列表
    private StatusReplyAdapter replyAdapter;// 回复适配器
    private Employee replyToEmployee;// 回复的员工
    private KeyboardLinearLayout keyboardLayout;// 键盘布局
    private StatusListAdapter statusAdapter;// 消息适配器
    /**
     * Read from "EXTRA_STATUS_REPLY" and sent as the StatusID of requests whenever status is still
     * null.
     */
    private int statusReplyId;
    /**
     * Replacement photo URLs, applied by index to status.CommonPhotos.
     */
    private ArrayList<String> imageUrls;
    /**
     * Net replies added minus deleted on this page, starting at 0; it is not the status's total
     * ReplyCount.
     */
    private int replyCount = 0;

    private void init() {
        // Views must exist first because loadExtras posts to refreshLayout, which initViews
        // assigns.
        initViews();
        loadExtras();
    }

    private void loadExtras() {
        status = (Status) getIntent().getSerializableExtra("extra_status");
        // A Status flagged isNull is treated like a missing one, so the page loads by ID instead.
        if (status == null || status.isNull) {
            statusReplyId = getIntent().getIntExtra("EXTRA_STATUS_REPLY", 0);
            // The indicator is shown and the listener is called by hand to start the first load
            // with lastId -1.
            refreshLayout.post(new Runnable() {
                public void run() {
                    refreshLayout.setRefreshing(true);
                    refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            });
        } else {
            imageUrls =
                    getIntent().getStringArrayListExtra("EXTRA_IMAGE_URLS");
            if (imageUrls != null) {
                // Each photo at index i gets imageUrls[i], and remove plus add(i) keeps its
                // position. CommonPhotos must hold at least as many items as imageUrls; with 2
                // URLs, photos 0 and 1 are rewritten and any later ones keep their URLs.
                for (int i = 0; i < imageUrls.size(); i++) {
                    CommonPhoto photo = status.CommonPhotos.get(i);
                    status.CommonPhotos.remove(photo);
                    photo.Url = imageUrls.get(i);
                    status.CommonPhotos.add(i, photo);
                }
            }

            showStatus(status);
            // Replies are fetched only when the status reports some; otherwise the list stays
            // empty until one is posted.
            if (status.ReplyCount != 0) {
                refreshLayout.post(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                    }
                });
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_status_detail);
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.keyboardLayout);
        keyboardLayout.setOnKeyboardChangeListener(keyboardListener);
        faceLayout = (FaceRelativeLayout) findViewById(R.id.faceLayout);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        // The status sits in a list header, so it scrolls with the replies and shifts reply
        // positions in the ListView by one.
        headerView = new LinearListView(getHostActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerView.setOrientation(LinearListView.VERTICAL);
        listView.addHeaderView(headerView);

        // Only pull-down is allowed at first; loadReplies enables BOTH when the server reports
        // more pages.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        replyAdapter = new StatusReplyAdapter(getHostActivity());
        listView.setAdapter(replyAdapter);
        listView.setOnItemClickListener(itemClickListener);
        statusAdapter = new StatusListAdapter(getHostActivity(), getHostActivity(), true);
        // The header shows the status alone, with its replies hidden because they are in the
        // ListView below, and its item clicks are disabled.
        statusAdapter.setShowReplies(false);
        statusAdapter.setItemClickable(false);
        statusAdapter.setStatusAdapterListener(statusAdapterListener);
        headerView.setAdapter(statusAdapter);
        replyInput = (EditText) findViewById(R.id.et_comment);
        boolean visible = getIntent().getBooleanExtra("EXTRA_EXPAND_VISIABLE", false);
        statusAdapter.setShowExpandInfo(visible);
    }

    // 刷新监听者
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {

            // TOP reloads from the start with the -1 marker; the other direction pages on, using
            // the last loaded reply's ID as the cursor.
            if (direction == SwipyRefreshLayoutDirection.TOP) {// 加载最新数据
                loadReplies(-1);
            } else {// 加载更多
                loadReplies(replyAdapter.getLastItem().ID);
            }
        }
    };


    /**
     * 消息适配器监听者
     */
    private StatusListAdapter.StatusAdapterListener statusAdapterListener =
            new StatusListAdapter.StatusAdapterListener() {


            };

    /**
     * 列表条目监听者
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the status header, which is why the reply index below is
                    // position - 1.
                    if (position == 0) {
                        return;
                    }

                    final StatusReply reply = (StatusReply) replyAdapter.getItem(position - 1);
                    // Tapping your own reply opens a dialog with delete; tapping anyone else's
                    // makes that person the reply target.
                    if (reply.Employee.ID == PreferenceUtils.getEmployeeId()) {
                        new ListDialog.Builder(
                                getHostActivity()).addItem(R.string.str_delete,
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        DeleteStatusReplyIN in = new DeleteStatusReplyIN();
                                        in.StatusReplyID = reply.ID;
                                        apiClient.request(in,
                                                new ResponseCallback<BaseReturnValue>(
                                                        BaseReturnValue.class) {
                                                    public void onFinish() {
                                                        dismissLoadingDialog();
                                                    }

                                                    public void onStart() {
                                                        showLoadingDialog(true);
                                                    }

                                                    public void onSuccess(BaseReturnValue rv) {
                                                        // This uses the field's status ID before it is
                                                        // reassigned from the header adapter below.
                                                        updateReplyCount(false, status.ID);
                                                        ToastUtils.show(
                                                                R.string.tips_delete_status_success);
                                                        replyAdapter.getData().remove(reply);
                                                        ArrayList<Status> statuses =
                                                                statusAdapter.getData();
                                                        // Takes the header's Status so that the decrement
                                                        // changes the object that is actually displayed.
                                                        if (statuses != null
                                                                && statuses.size() > 0) {
                                                            status = statuses.get(0);
                                                        }
                                                        status.ReplyCount--;
                                                        showStatus(status);
                                                        replyAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                    }
                                }).addItem(R.string.str_copy, null).create().show();
                    } else {
                        // Opens the keyboard on the input and puts the target's name in the hint.
                        replyInput.requestFocus();
                        InputUtils.openKeyboard(replyInput);
                        replyToEmployee = reply.Employee;
                        replyInput.setHint(getString(R.string.placeholder_reply_status,
                                replyToEmployee.Name));
                    }
                }
            };

    private KeyboardLinearLayout.OnKeyboardChangeListener keyboardListener = new KeyboardLinearLayout.OnKeyboardChangeListener() {
        public void onKeyboardShow() {

        }

        public void onKeyboardHide() {
            // Hiding with empty input drops the reply target so the next send is a plain comment;
            // typed text keeps the target.
            if (replyInput.getText().toString().isEmpty()) {
                replyInput.setHint(R.string.placeholder_add_comment);
                replyToEmployee = null;
            }
        }
    };

    /**
     * Submits only after checkReplyInput accepts the text.
     */
    private void sendReply() {
        if (checkReplyInput()) {
            submitReply();
        }
    }

    private void submitReply() {
        // The keyboard and emoji panel are closed before the request is sent.
        InputUtils.hideKeyboard(this);
        faceLayout.hideFaceView();
        CreateStatusReplyIN in = new CreateStatusReplyIN();
        // When the page opens by ID, status is only set once loadReplies returns a Status, so the
        // passed ID is used until then.
        in.StatusID = this.status != null ? this.status.ID : this.statusReplyId;
        // The untrimmed text is sent, although validation trims it.
        in.Content = this.replyInput.getText().toString();
        if (this.replyToEmployee != null) {
            // ReplyToEmpID is set only when a target was chosen by tapping a reply.
            in.ReplyToEmpID = this.replyToEmployee.ID;
        }
        apiClient.request(in, new ResponseCallback<CreateStatusReplyRV>(CreateStatusReplyRV.class) {
            public void onSuccess(CreateStatusReplyRV rv) {
                updateReplyCount(true, rv.StatusReply.StatusID);
                replyInput.setText(R.string.str_empty);
                // Called after clearing the text so the hint is reset and replyToEmployee is
                // cleared.
                keyboardListener.onKeyboardHide();
                // The new reply goes at the top of the reply list, just under the header.
                replyAdapter.addAtPosition(0, rv.StatusReply);
                ArrayList<Status> statuses = statusAdapter.getData();
                if (statuses != null && statuses.size() > 0) {
                    status = statuses.get(0);
                }
                // Status can still be null if the page was opened by ID and no Status has been
                // returned yet.
                if (status != null) {
                    status.ReplyCount++;
                    showStatus(status);
                }
                // The toast wording depends on whether the server echoed a reply target.
                if(rv.StatusReply.ReplyToEmp != null){
                    ToastUtils.show(R.string.reply_success);
                } else {
                    ToastUtils.show(R.string.comment_success);
                }

            }

            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    private boolean checkReplyInput() {
        // Trimming rejects input made only of whitespace.
        String input = this.replyInput.getText().toString().trim();
        if (input.isEmpty()) {
            ToastUtils.show(R.string.tips_reply_empty);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji panel first and leaves the page only when the panel is not
        // showing.
        if (this.faceLayout.isShowing()) {
            this.faceLayout.hideFaceView();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        // Only the send button is handled here.
        if (id == R.id.send) {// 发送
            sendReply();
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
     * 加载评论
     *
     * @param lastId 最后一条评论
     */
    private void loadReplies(final int lastId) {
        GetStatusDetailIN in = new GetStatusDetailIN();
        // -1 requests the first page; any other value is the ID of the last reply already shown.
        in.LastItemID = lastId;
        if (this.status != null) {
            in.StatusID = this.status.ID;
        } else {
            in.StatusID = this.statusReplyId;
        }
        apiClient.request(in, new ResponseCallback<GetStatusDetailRV>(GetStatusDetailRV.class) {
            public void onSuccess(GetStatusDetailRV rv) {

                // 消息
                Status status = rv.Status;
                // A returned Status replaces the field and the header, which is how a page opened
                // by ID gets its status.
                if (status != null) {
                    StatusDetailActivity.this.status = status;
                    showStatus(StatusDetailActivity.this.status);
                }

                // 回复
                if (lastId == -1) {
                    // The first page replaces the replies and later pages append to them.
                    replyAdapter.refresh(rv.StatusReplies);
                } else {
                    replyAdapter.add(rv.StatusReplies);
                }

                // HasNext decides whether pull-up paging stays enabled.
                if (rv.HasNext) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }

            public void onFinish() {
                super.onFinish();
                // Clears the indicator started by loadExtras or by a pull.
                refreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * 展示消息
     */
    private void showStatus(Status status) {
        if (status != null) {
            // The header adapter always holds exactly this one status.
            ArrayList<Status> statuses = new ArrayList<Status>();
            statuses.add(status);
            statusAdapter.refresh(statuses);
            headerView.notifyDataSetChanged();
        }
    }

    /**
     * 添加或删除评论数
     */
    private void updateReplyCount(boolean isAdd, int statusID) {
        if (isAdd) {
            // Two adds and then one delete leave replyCount at 1.
            replyCount++;
        } else {
            replyCount--;
        }

        // 更新SP文件数据
        PreferenceUtils.putInt("EXTRA_STATUS_ID", statusID);
        PreferenceUtils.putInt("EXTRA_STATUS_COUNT", replyCount);
    }

}

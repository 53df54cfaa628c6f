/*
 * Shows one customer contact with a pull-to-refresh, pageable feed of their statuses, and lets the
 * user post a status, edit the contact or delete it. onCreate builds the views, reads the contact
 * from the intent, and half a second later forces a top refresh. A top pull reloads the contact
 * and the first page through refreshContact, which saves the contact to ContactStore. A bottom
 * pull fetches the next page through loadStatuses, keyed by the last loaded status ID. Bottom
 * paging is switched on only while the last page came back full. Edits and new statuses return
 * through onActivityResult, and an edit is reloaded from the local store rather than the server.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.database.dao.ContactStore;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.chatemoji.FaceRelativeLayout;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateStatusRV;
import com.ixlevel.checkin.vo.in.GetContactHomeRV;
import com.ixlevel.checkin.vo.out.CreateStatusIN;
import com.ixlevel.checkin.vo.out.DeleteContactIN;
import com.ixlevel.checkin.vo.out.GetContactHomeIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

@PageTitle(value = "客户联系人主页")
public class CustomerContactHomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView positionView;
    private Button emailButton;
    private Button editButton;
    private Button followButton;

    private SwipyRefreshLayout refreshLayout;

    private ListView statusListView;
    private StatusListAdapter statusAdapter;

    private Contact contact;

    private ApiClient requestClient = ApiClient.getInstance();

    /**
     * Becomes true once the contact's details are bound, from the intent or a successful refresh;
     * the edit button does nothing until then.
     */
    private boolean infoLoaded = false;

    private FaceRelativeLayout faceLayout;
    private EditText commentEdit;
    private Handler handler = new Handler();
    private ContactStore contactStore;

    private void reloadContact() {
        loadContactFromStore();
    }

    /**
     * Uses the locally saved copy, which the edit screen is expected to update. If no stored row
     * exists the screen closes, matching a deleted contact.
     */
    private void loadContactFromStore() {
        contact = contactStore.get(contact.ID);
        if (contact != null) {
            bindContact(contact);
        } else {
            //直接退出界面
            finish();
        }
    }

    /**
     * A top pull reloads everything; any other direction means the user pulled from the bottom and
     * wants the next page.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                refreshContact();
            } else {
                loadStatuses();
            }
        }
    };

    private void showDeleteConfirm() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.notify)
                .setMessage(R.string.ensure_delete_contact)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteContact();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create();

        dialog.show();
    }

    /**
     * Sends the ID of the last shown status so the server returns the page after it; with an empty
     * list no LastItemID is set.
     */
    private void loadStatuses() {
        final GetContactHomeIN request = new GetContactHomeIN();
        request.ContactID = contact.ID;
        request.MenuID = 101;

        Status lastStatus = statusAdapter.getLastItem();
        if (lastStatus != null) {
            request.LastItemID = lastStatus.ID;
        }

        requestClient.request(request, new ResponseCallback<GetContactHomeRV>(GetContactHomeRV.class) {
            @Override
            public void onSuccess(GetContactHomeRV response) {
                // A short page marks the end. For example, 7 statuses with a page size of 20 show
                // the all-loaded toast and disable bottom pulls.
                if (response.Statuses == null || response.Statuses.size() < response.PageSize) {
                    ToastUtils.show(R.string.status_all_loaded);
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
                // Replaces the held contact without rebinding or saving it.
                contact = response.Contact;

                statusAdapter.add(response.Statuses);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Posts the typed text as a status for this contact and its customer, under the current
     * employee and company.
     */
    private void submitStatus() {
        final CreateStatusIN request = new CreateStatusIN();
        request.Status = new Status();
        request.Status.EmployeeID = PreferenceUtils.getEmployeeId();
        request.Status.CustomerID = contact.CustomerID;
        request.Status.CustomerContactID = contact.ID;
        request.Status.Description = commentEdit.getText().toString().trim();

        request.Status.CompanyID = PreferenceUtils.getCompanyId();
        requestClient.request(request, new ResponseCallback<CreateStatusRV>(CreateStatusRV.class) {
            @Override
            public void onSuccess(CreateStatusRV response) {
                // The inserted list item takes its author and customer names from local data, then
                // the input is cleared and the list scrolls to the top.
                Employee employee = PreferenceUtils.getEmployee();
                response.Status.EmployeeID = employee.ID;
                response.Status.EmployeeName = employee.Name;
                response.Status.EmployeePhoto = employee.Photo;

                response.Status.CustomerName = contact.CustomerName;
                response.Status.CustomerContactName = contact.Name;

                statusAdapter.addAtPosition(0, response.Status);
                commentEdit.setText(R.string.empty);
                commentEdit.clearFocus();
                statusListView.setSelection(0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    /**
     * On success the local row is removed too, so a later loadContactFromStore would find nothing.
     */
    private void deleteContact() {
        final DeleteContactIN request = new DeleteContactIN();
        request.ContactID = contact.ID;
        requestClient.request(request, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue response) {
                ToastUtils.show(R.string.delete_contact_success);
                //删除数据库
                contactStore.remove(contact.ID);
                finish();
            }
        });
    }

    /**
     * LastItemID -1 requests the first page. On success the contact is stored and rebound, the
     * list replaced and editing enabled; any result other than "ok" closes the screen.
     */
    private void refreshContact() {
        final GetContactHomeIN request = new GetContactHomeIN();
        request.ContactID = contact.ID;
        request.LastItemID = -1;
        request.MenuID = 101;
        requestClient.request(request, new ResponseCallback<GetContactHomeRV>(GetContactHomeRV.class) {
            @Override
            public void onSuccess(GetContactHomeRV response) {
                if (response.Result.equals("ok")) {
                    // Bottom paging is allowed only when a full page came back, since a short page
                    // means there is nothing more to load.
                    if (response.Statuses != null && response.Statuses.size() >= response.PageSize) {
                        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    } else {
                        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                    contact = response.Contact;
                    //保存到本地数据库
                    contactStore.save(contact);
                    bindContact(contact);
                    statusAdapter.refresh(response.Statuses);
                    infoLoaded = true;
                } else {
                    finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The delayed top refresh runs regardless of what readIntentExtras did, so a contact bound
     * straight from the intent is still refreshed after 500 ms.
     */
    private void initLoad() {
        initViews();
        readIntentExtras();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    /**
     * Requires initViews first, because it may start a refresh that drives refreshLayout. The
     * store is created before any refresh because refreshContact saves into it.
     */
    private void readIntentExtras() {
        infoLoaded = false;
        Intent intent = getIntent();
        contact = (Contact) intent.getSerializableExtra("INTENT_KEY_CONTACT");

        contactStore = new ContactStore(this);

        // Without a contact extra, the caller must supply a "bundle" extra holding CONTACT_ID;
        // only the ID is known until the refresh fills in the rest.
        if (contact == null) {
            contact = new Contact();
            Bundle bundle = new Bundle();
            bundle = getIntent().getBundleExtra("bundle");
            contact.ID = bundle.getInt("CONTACT_ID");
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);

        } else {
            // An empty telephone number is treated as incomplete data and triggers a fetch;
            // otherwise the passed contact is shown at once.
            if (StringUtils.isEmpty(contact.TelNumber)) {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            } else {
                bindContact(contact);
                infoLoaded = true;
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_contact_status_home);

        statusListView = (ListView) findViewById(R.id.status_list);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);

        View headerView = getLayoutInflater().inflate(R.layout.headerview_contact_home, null);

        // The header is added before setAdapter, since older ListView versions reject headers
        // added afterwards.
        statusListView.addHeaderView(headerView);

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        statusAdapter = new StatusListAdapter(this, this, false);

        // Writes the customer status filter value under EMP_STATUSTYPE before the status adapter
        // is attached.
        PreferenceUtils.put("EMP_STATUSTYPE", StatusFilterType.CUSTOMER.getValue());
        statusListView.setAdapter(statusAdapter);
        statusListView.setOnItemClickListener(statusAdapter);

        //follow button
        followButton = (Button) findViewById(R.id.follow_button);
        // The follow button is the one that opens the delete confirmation in onClick.
        PermissionChecker.check(101, MenuConstants.CONTACT, followButton);
        emailButton = (Button) findViewById(R.id.email_button);
        editButton = (Button) findViewById(R.id.edit_button);
        //contant position
        positionView = (TextView) findViewById(R.id.customer_position_view);

        faceLayout = (FaceRelativeLayout) findViewById(R.id.detail_status_view);
        faceLayout.setAddBtnVisiable(View.VISIBLE);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.setHint(R.string.new_status);


        findViewById(R.id.comment_edit_layout).setOnClickListener(this);
    }

    private void openEditContact() {
        Intent intent = new Intent(this, UpdateCustomerContactActivity.class);
        intent.putExtra("INTENT_KEY_CONTACT", contact);
        // Request code 1: any return from the edit screen reloads the contact from the local
        // store.
        startActivityForResult(intent, 1);

    }

    private void openCreateStatus() {
        Intent intent = new Intent(this, CreateStatusActivity.class);
        intent.putExtra("INTENT_KEY_CUSTOMER_ID", contact.CustomerID);
        intent.putExtra("INTENT_KEY_CONTACT_ID", contact.ID);
        startActivityForResult(intent, 2);
    }

    private void onDeleteClicked() {
        showDeleteConfirm();
    }

    private void onSendClicked() {
        if (commentEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.notify_empty_status);
        } else {
            InputUtils.hideKeyboard(this);
            submitStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 reloads regardless of resultCode; code 2 checks it inside handleStatusResult.
        switch (requestCode) {
            case 1://请求修改客户联系人
                reloadContact();
                break;
            case 2://请求新建客户动态
                handleStatusResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_left_button:
                finish();
                break;
            case R.id.edit_button:
                System.out.println("-------isStartInfo----onckick-" + infoLoaded);
                if (infoLoaded) {
                    openEditContact();
                }
                break;
            case R.id.follow_button:
                onDeleteClicked();
                break;
            case R.id.send_button:
                onSendClicked();
                break;
            case R.id.comment_edit_layout:
                openCreateStatus();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Fills the header: the email button shows the customer name, the edit button the contact
     * name, plus the position.
     */
    private void bindContact(Contact contact) {
        setTextIfNotEmpty(emailButton, contact.CustomerName);
        setTextIfNotEmpty(editButton, contact.Name);
        setTextIfNotEmpty(positionView, contact.Position);

    }

    /**
     * A status created on the other screen is inserted at the top without a refetch, and the list
     * scrolls to show it.
     */
    private void handleStatusResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Status status = (Status) data.getSerializableExtra("INTENT_DATA");

            if (status != null) {
                //自动刷新
                statusAdapter.addAtPosition(0, status);
                commentEdit.clearFocus();
                statusListView.setSelection(0);
            }
        }
    }
}

/*
 * Drives one paged approval list. load picks GetMyApprovals, GetApproved or GetUnApprovals from
 * isCreate and done, posts the current page, and then either replaces the adapter's rows (top) or
 * appends to them. It then reports the count, visibility and whether more pages exist to the
 * callback. page is shared state: a bottom pull raises it before loading, a failed later-page load
 * lowers it back, and refresh resets it to 1. Filters and the list kind are read only when a
 * request is built, so they must be set before loadData or refresh.
 */
package com.ixlevel.checkin.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.Approvals;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetApprovedIn;
import com.ixlevel.checkin.vo.in.GetMyApprovalsIn;
import com.ixlevel.checkin.vo.in.GetUnApprovalsIn;
import com.ixlevel.checkin.vo.out.BaseListIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * One page-wise list of approval records: those waiting for the current employee (the default),
 * the employee's own applications (isCreate), or those the employee has handled (setDone). It
 * loads the pages, fills the list and reports to its callback. On the waiting list the filter icon
 * switches to choosing records, and tapping it again with records chosen offers to approve or
 * reject them all.
 */
public class ApprovalListHelper implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Implemented by the hosting screen; every call is skipped while no callback is set.
     */
    public interface ApprovalListCallback {
        void onAddApproval();

        void openApprovalInfo(int approvalId, int businessId, int itemPosition, int approvalType);

        void setCount(int total);

        void openAgreeList(ArrayList<Approvals> approvalsList);

        void setRefreshDirection(boolean isMore);

        void setListVisible(boolean show);

        void startRefresh(boolean isTop);

        void disableFilter();

        void openCommList(ArrayList<Approvals> approvalsList);
    }

    private final ListView listView;
    private final Activity activity;
    private final boolean isCreate;
    /**
     * Ignored when isCreate is true, because load checks isCreate first.
     */
    private boolean done;
    private ApprovalListCallback callback;
    private final ApprovalsAdapter adapter;
    private View loadingView;
    private View badgeView;
    /**
     * -1 is the starting value of both filters and is sent to the server as is.
     */
    private int approvalType = -1;
    private int approvalState = -1;
    private int page = 1;
    /**
     * True while the list is in choose mode; the adapter reads it to show the check boxes.
     */
    private boolean selecting;

    public ApprovalListHelper(ListView listView, Activity activity, boolean isCreate) {
        this.listView = listView;
        this.activity = activity;
        this.isCreate = isCreate;
        adapter = new ApprovalsAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setCallback(ApprovalListCallback callback) {
        this.callback = callback;
    }

    /**
     * Lists the records the employee has already handled.
     */
    public void setDone(boolean done) {
        this.done = done;
    }

    public void setApprovalType(int approvalType) {
        this.approvalType = approvalType;
    }

    /**
     * The approval state the list is limited to (-1 for any).
     */
    public void setBusinessId(int state) {
        // The value goes into ApprovalStates of the own and handled requests; the waiting request
        // has no state filter.
        this.approvalState = state;
    }

    /**
     * A view whose click belongs to the list: the add icon, the reload views, the placeholder
     * and the filter icon.
     */
    public void addClickView(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * A view the list drives: the refresh layout (top pull reloads, bottom pull loads the next
     * page), the loading view and the new-record badge.
     */
    public void bindView(View view) {
        // The refresh layout, loading view and badge are told apart by type and by the
        // R.id.loading_view id. Any other non-null view becomes the badge, and a later call
        // replaces an earlier one.
        if (view instanceof SwipyRefreshLayout) {
            ((SwipyRefreshLayout) view).setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                        // page moves forward before the request. A failed request moves it back,
                        // so the next bottom pull asks for the same page again.
                        page++;
                        load(false);
                    } else {
                        refresh();
                    }
                }
            });
        } else if (view != null && view.getId() == R.id.loading_view) {
            loadingView = view;
        } else if (view != null) {
            badgeView = view;
        }
    }

    public void loadData() {
        // For the own-applications list, the callback is asked to disable the filter before the
        // first load.
        if (isCreate && callback != null) {
            callback.disableFilter();
        }
        refresh();
    }

    public void refresh() {
        page = 1;
        load(true);
    }

    private void load(final boolean top) {
        if (callback != null) {
            callback.startRefresh(top);
        }
        // The loading view shows only for a first-page load into an empty list, so reloading a
        // filled list keeps its rows on screen.
        if (top && loadingView != null && adapter.getCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        BaseListIN in;
        String method;
        // isCreate wins over done, and the waiting request carries no approval state.
        if (isCreate) {
            GetMyApprovalsIn my = new GetMyApprovalsIn();
            my.ApplyType = approvalType;
            my.ApprovalStates = approvalState;
            in = my;
            method = "GetMyApprovals";
        } else if (done) {
            GetApprovedIn approved = new GetApprovedIn();
            approved.ApplyType = approvalType;
            approved.ApprovalStates = approvalState;
            in = approved;
            method = "GetApproved";
        } else {
            GetUnApprovalsIn waiting = new GetUnApprovalsIn();
            waiting.ApplyType = approvalType;
            in = waiting;
            method = "GetUnApprovals";
        }
        // page is read when the request is built, so a later change does not affect a request
        // already sent.
        in.Page = page;
        Type type = new TypeToken<BaseListRV<Approvals>>() {
        }.getType();
        ApiClient.getInstance().postAttendance(method, in, new BaseResultCallback<BaseListRV<Approvals>>(type) {
            @Override
            public void onSuccess(BaseListRV<Approvals> rv) {
                // A missing ListData counts as an empty page: a top load then clears the list, and
                // a bottom load adds nothing.
                ArrayList<Approvals> list = rv.ListData == null ? new ArrayList<Approvals>() : rv.ListData;
                if (top) {
                    adapter.refresh(list);
                } else {
                    adapter.add(list);
                }
                if (callback != null) {
                    // setCount gets the number of rows loaded so far, not a server total.
                    callback.setCount(adapter.getCount());
                    callback.setListVisible(adapter.getCount() > 0);
                    callback.setRefreshDirection(rv.HasNext);
                }
                if (badgeView != null) {
                    badgeView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Only a failed later page undoes the increment; page 1 has nothing to undo.
                if (!top) {
                    page--;
                }
            }

            @Override
            public void onFailulreResult(BaseListRV<Approvals> rv) {
                super.onFailulreResult(rv);
                if (!top) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // With no rows, bottom loading is turned off, so an empty list cannot page
                // forward.
                if (callback != null && adapter.getCount() == 0) {
                    callback.setRefreshDirection(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other registered view, such as a reload view or the placeholder, reloads from page
        // 1.
        if (id == R.id.iv_plus_icon) {
            if (callback != null) {
                callback.onAddApproval();
            }
        } else if (id == R.id.iv_filter_icon) {
            onFilterClick();
        } else {
            refresh();
        }
    }

    private void onFilterClick() {
        // chosen is collected before the dialog and captured by it, so marks changed later do not
        // alter what the dialog passes on.
        final ArrayList<Approvals> chosen = new ArrayList<>();
        if (adapter.getData() != null) {
            for (Approvals approvals : adapter.getData()) {
                if (approvals.isSelect) {
                    chosen.add(approvals);
                }
            }
        }
        // When choose mode is off, or on with nothing chosen, a tap toggles the mode, and leaving
        // the mode clears every mark. Only a tap in choose mode with marks set opens the dialog.
        // For example: a tap turns the mode on, the user marks rows 2 and 5, and the next tap
        // offers agree-all or reject-all for those two.
        if (!selecting || chosen.isEmpty()) {
            selecting = !selecting;
            if (!selecting && adapter.getData() != null) {
                for (Approvals approvals : adapter.getData()) {
                    approvals.isSelect = false;
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{activity.getString(R.string.approval_agree_all),
                        activity.getString(R.string.approval_reject_all)}, (dialog, which) -> {
                    if (callback == null) {
                        return;
                    }
                    // Item 0 is agree-all and goes to openAgreeList; item 1 goes to openCommList.
                    if (which == 0) {
                        callback.openAgreeList(chosen);
                    } else {
                        callback.openCommList(chosen);
                    }
                }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Approvals approvals = (Approvals) parent.getItemAtPosition(position);
        if (approvals == null) {
            return;
        }
        if (selecting) {
            // The mark is toggled on the record itself, so it survives row recycling and is what
            // onFilterClick collects.
            approvals.isSelect = !approvals.isSelect;
            adapter.notifyDataSetChanged();
        } else if (callback != null) {
            callback.openApprovalInfo(approvals.ApprovalItemID, approvals.ID, approvals.ApprovalState, approvals.ApplyType);
        }
    }

    private class ApprovalsAdapter extends BaseListAdapter<Approvals> {
        ApprovalsAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every field, the check box included, is set on each call
                // and a reused row shows no stale data.
                convertView = getInflater().inflate(R.layout.item_approval_list, parent, false);
            }
            Approvals item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_approval_name)).setText(item.ApplyEmployeeName + "的" + item.ApplyName);
            ((TextView) convertView.findViewById(R.id.tv_approval_time)).setText(item.CreateDate);
            ((TextView) convertView.findViewById(R.id.tv_approval_description)).setText(item.ApprovalDescription);
            ((TextView) convertView.findViewById(R.id.tv_approval_state)).setText(stateName(item.ApprovalState));
            CheckBox check = convertView.findViewById(R.id.cb_approval_select);
            check.setVisibility(selecting ? View.VISIBLE : View.GONE);
            check.setChecked(item.isSelect);
            return convertView;
        }
    }

    /**
     * Maps a state code to a string id: 1 passed, 2 rejected, 3 revoked, and any other value, such
     * as 0, in progress.
     */
    static int stateName(int state) {
        switch (state) {
            case 1:
                return R.string.approval_state_passed;
            case 2:
                return R.string.approval_state_rejected;
            case 3:
                return R.string.approval_state_revoked;
            default:
                return R.string.approval_state_doing;
        }
    }
}

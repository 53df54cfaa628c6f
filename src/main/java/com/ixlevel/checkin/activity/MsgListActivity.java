/*
 * Lists the signed-in employee's reminder messages of one type, page by page, and opens the
 * related record when a message is tapped. The type comes from the launching intent and decides
 * the title, every request, and which unread counter is reset. A refresh always requests page 1
 * and replaces the list, while load-more requests the current page and appends to it. Both leave
 * page pointing at the next page to fetch, and both turn load-more on only when a full page came
 * back. A successful refresh also zeroes this type's unread count in stored preferences.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.status.StatusDetailActivity;
import com.ixlevel.checkin.adapter.RemindMsgAdapter;
import com.ixlevel.checkin.enmu.MsgType;
import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.entity.MsgCount;
import com.ixlevel.checkin.entity.RemindMsg;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.Task;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.FmcgOrderDetailFragment;
import com.ixlevel.checkin.fragment.leads.LeadsHomeFragment;
import com.ixlevel.checkin.fragment.saleschance.SalesChanceHomeFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetMsgsRV;
import com.ixlevel.checkin.vo.out.GetMsgsIN;

/**
 * 我的提醒的消息列表界面
 */
public class MsgListActivity extends BaseActivity {

    // 用于展示消息类型的控件
    private TextView titleView;

    private XListView listView;

    private RemindMsgAdapter adapter;

    private ApiClient apiClient = ApiClient.getInstance();

    private Handler handler = new Handler();

    /**
     * The next page number to request; a successful refresh sets it to 2, and each successful
     * load-more adds one.
     */
    private int page = 1;

    /**
     * Read once in applyMsgType and used by every request, by the title and by the unread-count
     * reset, so it must be set before any refresh runs.
     */
    private MsgType msgType;

    /**
     * 刷新响应
     */
    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {

        @Override
        public void onLoadMore() {
            loadMoreMsgs();
        }

        @Override
        public void onRefresh() {
            refreshMsgs();
        }
    };

    /**
     * 点击响应
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position 0 is not a message row, so the other positions map to adapter index
            // position minus one.
            if (position == 0)
                return;
            RemindMsg remindMsg = (RemindMsg) adapter.getItem(position - 1);

            // A null intent means the message's type could not be resolved, and the tap then does
            // nothing.
            Intent intent = createTargetIntent(remindMsg);
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * 加载更多
     */
    private void loadMoreMsgs() {
        GetMsgsIN in = new GetMsgsIN();
        in.EmployeeID = PreferenceUtils.getEmployeeId();
        // Uses the page left by the last successful load, so a failed load-more asks for the same
        // page again next time.
        in.Page = page;
        in.Type = msgType.getValue();
        apiClient.request(in, new ResponseCallback<GetMsgsRV>(GetMsgsRV.class) {

            @Override
            public void onSuccess(GetMsgsRV rv) {
                // Advanced only on success, so a failed request never skips a page.
                page++;
                adapter.add(rv.Msgs);
                // Load-more stays on only when the reply held at least PageSize messages: with
                // PageSize 20, a reply of 20 enables it, while a reply of 7 or a null list
                // disables it.
                if (rv.Msgs != null && rv.PageSize <= rv.Msgs.size())
                    listView.setPullLoadEnable(true);
                else
                    listView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish() {
                // Runs whatever the outcome, so the footer's loading state is always cleared.
                listView.stopLoadMore();
            }
        });
    }

    /**
     * 初始化操作：控件、数据赋值加载
     */
    private void init() {
        initViews();
        // Must follow initViews, because applyMsgType writes to the title view and schedules a
        // refresh that uses the list view.
        applyMsgType();
    }

    /**
     * 读取消息类型并设置标题
     */
    private void applyMsgType() {
        // The intent must carry this extra, since the switch below throws on a null type; a type
        // with no case leaves the title unchanged.
        msgType = (MsgType) getIntent().getSerializableExtra("EXTRA_MSG_TYPE");
        switch (msgType) {
            case TASK:
                titleView.setText(R.string_alias.msg_title_task);
                break;
            case STATUS_REPLY:
                titleView.setText(R.string_alias.msg_title_status_reply);
                break;
            case LEADS:
                titleView.setText(R.string_alias.msg_title_leads);
                break;
            case SALES_CHANCE:
                titleView.setText(R.string_alias.msg_title_sales_chance);
                break;
            case FMCG_ORDER:
                titleView.setText(R.string_alias.msg_title_fmcg_order);
                break;
        }
        // 延时刷新
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 后台获取数据
                listView.setRefreshing();
                refreshMsgs();
            }
        }, 400);
    }

    /**
     * 初始化控件方法
     */
    private void initViews() {
        setContentView(R.layout_alias.activity_msg_list);
        titleView = (TextView) findViewById(R.id.title_view);
        listView = (XListView) findViewById(R.id_alias.msg_list_view);
        // Load-more stays off until a refresh returns a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(refreshListener);
        adapter = new RemindMsgAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 异步获取消息列表
     */
    private void refreshMsgs() {
        GetMsgsIN in = new GetMsgsIN();
        in.EmployeeID = PreferenceUtils.getEmployeeId();
        // A refresh always restarts from page 1 and discards any load-more progress.
        page = 1;
        in.Page = page;
        in.Type = msgType.getValue();
        apiClient.request(in, new ResponseCallback<GetMsgsRV>(GetMsgsRV.class) {

            @Override
            public void onSuccess(GetMsgsRV rv) {
                // 清除未读消息计数
                clearMsgCount();
                page++;
                // Replaces the rows, unlike adapter.add in load-more, which appends to them.
                adapter.refresh(rv.Msgs);
                if (rv.Msgs != null && rv.PageSize <= rv.Msgs.size())
                    listView.setPullLoadEnable(true);
                else
                    listView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish() {
                listView.stopRefresh();
            }
        });
    }

    private void clearMsgCount() {
        // All counts are stored as one object under the "MsgCount" key; if nothing is stored,
        // nothing is reset or written.
        MsgCount msgCount = PreferenceUtils.getObject("MsgCount", MsgCount.class);
        if (msgCount != null) {
            switch (msgType) {
                case TASK:
                    msgCount.TaskCount = 0;
                    break;
                case STATUS_REPLY:
                    msgCount.StatusReplyCount = 0;
                    break;
                case LEADS:
                    msgCount.LeadsCount = 0;
                    break;
                case SALES_CHANCE:
                    msgCount.SalesChanceCount = 0;
                    break;
                case FMCG_ORDER:
                    msgCount.FmcgOrderCount = 0;
                    break;
            }
            // Writes the whole object back, so the other types' counts keep their values.
            PreferenceUtils.putObject("MsgCount", msgCount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the type read at creation, because the extras of the new intent are not
        // read here.
        listView.setRefreshing();
        refreshMsgs();
    }

    private Intent createTargetIntent(RemindMsg msg) {
        if (msg != null) {
            // Converts the message's stored type value back to a MsgType; a null message, a null
            // from fromValue, or a type with no case all give null.
            MsgType type = MsgType.fromValue(msg.Type);
            if (type != null) {
                switch (type) {
                    case TASK:
                        return createTaskIntent(msg);
                    case STATUS_REPLY:
                        return createStatusIntent(msg);
                    case LEADS:
                        return createLeadsIntent(msg);
                    case SALES_CHANCE:
                        return createSalesChanceIntent(msg);
                    case FMCG_ORDER:
                        return createFmcgOrderIntent(msg);
                }
            }
        }
        return null;
    }

    private Intent createLeadsIntent(RemindMsg msg) {
        Leads leads = new Leads();
        // Only the ID is set on this Leads object before it is passed to the leads fragment.
        leads.ID = msg.RelatedID;
        Intent intent = new Intent();
        intent.setClass(this, FragmentContentActivity.class);
        // FragmentContentActivity is told which fragment to host through this extra, which holds
        // the fragment's class name.
        intent.putExtra("EXTRA_FRAGMENT_NAME", LeadsHomeFragment.class.getName());
        intent.putExtra("Leads", leads);
        return intent;
    }

    private Intent createSalesChanceIntent(RemindMsg msg) {
        SalesChance salesChance = new SalesChance();
        salesChance.ID = msg.RelatedID;
        Intent intent = new Intent();
        intent.setClass(this, FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", SalesChanceHomeFragment.class.getName());
        intent.putExtra("SalesChance", salesChance);
        return intent;
    }

    private Intent createStatusIntent(RemindMsg msg) {
        Intent intent = new Intent(this, StatusDetailActivity.class);
        // Status replies pass the bare related ID as the extra rather than an entity.
        intent.putExtra("EXTRA_STATUS_REPLY", msg.RelatedID);
        return intent;
    }

    private Intent createTaskIntent(RemindMsg msg) {
        Intent intent = new Intent(this, TaskHomeActivity.class);
        Task task = new Task();
        // Only the task's ID is filled in before it is passed on.
        task.ID = msg.RelatedID;
        intent.putExtra("DATA_TASK", task);
        return intent;
    }

    private Intent createFmcgOrderIntent(RemindMsg msg) {
        Intent intent = new Intent();
        intent.setClass(this, FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", FmcgOrderDetailFragment.class.getName());
        // The order ID is passed as a plain extra, as in the status case.
        intent.putExtra("FmcgOrderID", msg.RelatedID);
        return intent;
    }
}

/*
 * Shows a paged list of notifications for the cached employee, ten to a page, in an XListView over
 * a list that it shares with the adapter. initData, pull-to-refresh, being re-shown, and handler
 * message 1 all request page 1, and replaceNotices swaps the results in. Load-more requests
 * currentPage and appends the results. onPageLoaded advances the page and turns load-more on only
 * after a full page. Tapping an active item either stores a push message on the application or
 * shows a dialog. For an unread notice the dialog gets the handler, so it can post message 2 to
 * mark that row as read.
 */
package com.ixlevel.checkin.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.NotificationAdapter;
import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.NotificationListReturnValue;
import com.ixlevel.checkin.annotation.Marker2;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ErrorToastCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.TimeUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.NotificationReturnValue;
import com.ixlevel.checkin.vo.in.PushMessage;
import com.ixlevel.checkin.vo.out.GetGPSDataIN;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment2 {
    private CheckInApplication app = CheckInApplication.getInstance();
    private ApiClient requestService = ApiClient.getInstance();

    /**
     * Time of the last page that loaded successfully, shown in the list's refresh header.
     */
    private String lastRefreshTime;
    private Employee employee;

    /**
     * The next page to request. replaceNotices resets it to 1, and a full first page moves it to
     * 2, so the next load-more asks for page 2. If that page returns 7 items, it stays at 2 and
     * load-more turns off.
     */
    private int currentPage = 1;
    /**
     * The same list object the adapter wraps, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<NotificationReturnValue> notices;
    private NotificationAdapter adapter;
    private XListView listView;

    /**
     * Handles messages posted back by the notice dialog and runs them on the looper of the thread
     * that created the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A reload of page 1, with the refresh header shown while it runs.
                case 1:  //刷新
                    loadFirstPage();
                    listView.setRefreshing();
                    break;
                case 2:
                    // msg.obj carries the row position given to showPushMessageDialogWithHandler;
                    // that row is marked as read and redrawn.
                    adapter.getItem((Integer) msg.obj).setIsRead(true);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
        @Override
        public void onLoadMore() {
            loadNextPage();
        }

        @Override
        public void onRefresh() {
            loadFirstPage();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is used directly as the adapter index.
            NotificationReturnValue notice = adapter.getItem(position);
            int extra = notice.getNotificationID();
            int type = notice.getType();
            int state = notice.getState();

            // Only items whose state is 0 respond to a tap; all others are ignored.
            if (state == 0) {
                switch (type) {
                    case 2:// 推送
                        sendPushMessage(notice);
                        break;
                    case 3:// 公告
                        // A read notice gets a plain dialog. An unread one also passes its ID,
                        // position and the handler, so the dialog can mark it read through message
                        // 2.
                        if (notice.isIsRead()) {
                            // 已读
                            ((BaseActivity) getActivity()).showPushMessageDialog(notice.getTitle(), notice.getContent(), 0);
                        } else {
                            // 未读
                            ((BaseActivity) getActivity()).showPushMessageDialogWithHandler(notice.getTitle(), notice.getContent(), notice.getNotificationID(), position, handler);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 发送推送消息命令
         */
        private void sendPushMessage(NotificationReturnValue noticeInfo) {
            PushMessage msg = new PushMessage();
            msg.setNotificationID(noticeInfo.getNotificationID());
            msg.setBeginTime(noticeInfo.getBeginTime());
            msg.setEndTime(noticeInfo.getEndTime());
            // A blank time span or repeat cycle is left unset. Any other text must be an integer,
            // or parseInt throws NumberFormatException.
            if (!StringUtils2.isBlank(noticeInfo.getTimeSpan())) {
                msg.setTimeSpan(Integer.parseInt(noticeInfo.getTimeSpan()));
            }
            if (!StringUtils2.isBlank(noticeInfo.getRepeatCycle())) {
                msg.setRepeatCycle(Integer.parseInt(noticeInfo.getRepeatCycle()));
            }
            msg.setWorkDay(noticeInfo.getWorkDay());
            msg.setWorkDayText(noticeInfo.getWorkDayText());
            // The built message is only stored on the application here; nothing else in this class
            // acts on it.
            app.setLastPushMessage(msg);
        }
    };

    /**
     * 加载一页数据成功
     */
    private void onPageLoaded(List<NotificationReturnValue> newNotices) {
        // Exactly 10 items means more may follow, so the page counter advances. Fewer, or a null
        // list, is treated as the last page.
        if (newNotices != null && newNotices.size() == 10) {
            currentPage++;
            listView.setPullLoadEnable(true);
        } else {
            // 不足10条也不分页了。
            listView.setPullLoadEnable(false);
        }
        lastRefreshTime = TimeUtils.currentDateTime();
        listView.stopRefresh();
        listView.setRefreshTime(lastRefreshTime);

        // A null or empty page adds nothing, but the refresh state and refresh time above are
        // still updated.
        if (newNotices != null && !newNotices.isEmpty()) {
            notices.addAll(newNotices);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 向服务端请求最新的一页数据
     */
    private void loadFirstPage() {
        GetGPSDataIN in = new GetGPSDataIN();
        in.setEmployeeID(employee.getID());
        in.setPage(1);
        in.MenuID = 97;

        requestService.getNotifications(in, new ErrorToastCallback() {
            @Override
            public void onFinish() {
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(Object obj) {
                NotificationListReturnValue rv = ApiJson.parseJson((String) obj, NotificationListReturnValue.class);
                // A response that cannot be parsed is dropped without a message, and onFinish
                // still stops the header.
                if (rv == null) {
                    return;
                }

                if ("ok".equals(rv.getResult())) {
                    replaceNotices(rv.getData());
                } else {
                    ToastUtils2.showShortToast(rv.getResult());
                }
            }
        });
    }

    /**
     * 替换公告列表。
     */
    private void replaceNotices(List<NotificationReturnValue> newNotices) {
        // Clearing the list and resetting the page first means page-1 results replace the list
        // instead of being appended to it.
        notices.clear();
        currentPage = 1;
        onPageLoaded(newNotices);
    }

    /**
     * 请求下一页数据
     */
    private void loadNextPage() {
        GetGPSDataIN in = new GetGPSDataIN();
        in.setEmployeeID(employee.getID());
        // currentPage was already advanced by the previous full page, so this asks for the page
        // after the last one shown.
        in.setPage(currentPage);

        requestService.getNotifications(in, new ErrorToastCallback() {
            @Override
            public void onFinish() {
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(Object obj) {
                NotificationListReturnValue rv = ApiJson.parseJson((String) obj, NotificationListReturnValue.class);
                if (rv == null) {
                    return;
                }

                if ("ok".equals(rv.getResult())) {
                    // Appends to the existing rows instead of replacing them.
                    onPageLoaded(rv.getData());
                } else {
                    ToastUtils2.showShortToast(rv.getResult());
                }

            }
        });
    }

    @Override
    protected void initData() {
        // The first load shows the refresh header at once, so the user sees progress before the
        // response arrives.
        listView.setRefreshing();
        loadFirstPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The list reloads from page 1 every time the fragment becomes visible.
        if (!hidden) {
            listView.setRefreshing();
            loadFirstPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        // The employee is read from the cache once here and reused by both page requests.
        employee = CacheUtils
                .getObject("EmployeeInfo", Employee.class);

        listView = (XListView) findView(R.id.lvNotice);
        // Load-more stays off until a full page of 10 arrives in onPageLoaded.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        // 创建适配器
        notices = new ArrayList<NotificationReturnValue>();
        adapter = new NotificationAdapter(getActivity(), notices);
        listView.setAdapter(adapter);

        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    private Marker2 placeholderListener = new Marker2() {
        @Override
        public Class<? extends java.lang.annotation.Annotation> annotationType() {
            return Marker2.class;
        }
    };
}

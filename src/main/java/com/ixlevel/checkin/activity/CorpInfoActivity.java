/*
 * Shows the company's name, user counts and service deadline, fetched for the company of the
 * cached employee and refreshed by pulling down. The request is given the activity's Handler. A
 * message with what 0 carries the Company, which is stored, bound to the text views and then made
 * visible.
 */
package com.ixlevel.checkin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Company;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;

/**
 * 企业信息
 */
public class CorpInfoActivity extends BaseActivity {
    private Company company = null;

    private TextView nameText;
    private TextView usersText;
    private TextView registeredUsersText;
    private TextView activatedUsersText;
    private TextView deadLineText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_corp_info);
        init();
    }

    /**
     * The anonymous Handler is an inner class that holds the activity, which is what the
     * suppression silences lint about. Only what == 0 is handled; any other message leaves the
     * pull-down header open.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshView.onHeaderRefreshComplete();
                company = (Company) msg.obj;
                refreshUi();
            }
        }
    };


    private void init() {
        company = null;
        initViews();
        loadCompanyInfo();
    }

    private void loadCompanyInfo() {
        // Reads the company ID from the Employee cached under "EmployeeInfo" on every load, with a
        // new ApiClient for each request.
        new ApiClient().getCompanyInfoByCompanyId(CacheUtils.getObject(
                "EmployeeInfo", Employee.class).getCompanyID(), handler, this);
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.tv_corp_name);
        usersText = (TextView) findViewById(R.id.tv_users);
        registeredUsersText = (TextView) findViewById(R.id.tv_activated_users);
        activatedUsersText = (TextView) findViewById(R.id.tv_login_users);
        deadLineText = (TextView) findViewById(R.id.tv_deadline);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_corp_info);
        refreshView.setPullDownEnable(true);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);

    }

    private void bindCompany() {
        nameText.setText(company.getName());
        usersText.setText(String.valueOf(company.getUsers()));
        // The registered count fills the view with id tv_activated_users, and the activated count
        // fills tv_login_users.
        registeredUsersText.setText(String.valueOf(company.getRegisteredUsers()));
        activatedUsersText.setText(String.valueOf(company.getActivatedUsers()));
        // AgentID 0 shows the unlimited string. Otherwise the deadline is cut to its first 10
        // characters, so DeadLine must be at least that long; for example, a yyyy-MM-ddTHH:mm:ss
        // value keeps only yyyy-MM-dd.
        if (company.getAgentID() == 0) {
            deadLineText.setText(R.string.unlimit);
        } else {
            deadLineText.setText(company.getDeadLine().substring(0, 10));
        }
    }

    private void showInfoViews() {
        nameText.setVisibility(View.VISIBLE);
        usersText.setVisibility(View.VISIBLE);
        registeredUsersText.setVisibility(View.VISIBLE);
        activatedUsersText.setVisibility(View.VISIBLE);
        deadLineText.setVisibility(View.VISIBLE);
    }

    /**
     * Binds before showing, so the views appear with the fetched values.
     */
    private void refreshUi() {
        bindCompany();
        showInfoViews();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_corp_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Declared late, but assigned in initViews before the first load is started.
     */
    private PullToRefreshView refreshView;

    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            loadCompanyInfo();
        }
    };

}

/*
 * Shows one announcement (title, content, author, time, photos and target groups) and lets
 * permitted users edit or delete it. The announcement comes either as a serialized object in the
 * intent or as an id that loadAnnounce fetches; pull-to-refresh fetches it again by id. Editing
 * happens in UpdateAnnounceActivity, and the returned fields are merged into `announce` and set
 * `edited`, so leaving returns result code 1 with the changed object. Deleting returns result code
 * 2 with the id. `announce` and `announceId` are the state that every path reads.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.AnnouncePhotoAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.Announce;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.GetAnnounceRV;
import com.ixlevel.checkin.vo.in.UpdateAnnounceRV;
import com.ixlevel.checkin.vo.out.DeleteAnnounceIN;
import com.ixlevel.checkin.vo.out.GetAnnounceIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

@PageTitle("公告详情页")
public class AnnounceDetailActivity extends BaseActivity {
    private ScrollView scrollView;
    private TextView titleView;
    private TextView contentView;
    private TextView authorView;
    private TextView timeView;
    private TextView editButton;
    private ListView photoList;
    private LinearLayout editLayout;
    private SwipyRefreshLayout refreshLayout;
    private TextView groupView;

    private Announce announce;
    /**
     * Set only by applyUpdate; exitWithResult reads it to decide whether to send the changed
     * announcement back.
     */
    private boolean edited;
    private AnnouncePhotoAdapter photoAdapter;
    /**
     * Zero means no id is known: loadAnnounce then sends nothing, and deleteAnnounce would send 0.
     */
    private int announceId;

    /**
     * Built on first use and reused on each later delete click.
     */
    private AlertDialog actionDialog;

    public AnnounceDetailActivity() {
        // The handler is created but not kept.
        new Handler();
    }

    /**
     * Sends the current employee id and this announcement's id. On "ok" it returns result code 2
     * with "intent_key_announce_id", so the caller learns which item is gone. Any other result
     * string is shown as a toast.
     */
    private void deleteAnnounce() {
        DeleteAnnounceIN in = new DeleteAnnounceIN();

        in.setEmployeeID(PreferenceUtils.getEmployeeID());
        in.setAnnounceID(announceId);

        DailyReportApi.request(in, new ApiCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object returnValue) {
                // Here the reply is parsed with fromObject, taking the value as given rather than
                // casting it to String first.
                UpdateAnnounceRV rv = (UpdateAnnounceRV) JsonParser.fromObject(returnValue, UpdateAnnounceRV.class);
                if (rv != null) {
                    if ("ok".equals(rv.getResult())) {
                        ToastUtils.showRes(R.string.delete_success);
                        Intent i = new Intent();
                        i.putExtra("intent_key_announce_id",announceId);
                        setResult(2, i);
                        finish();
                    } else {
                        ToastUtils.showText(rv.getResult());
                    }
                }
            }
        });
    }

    private void loadAnnounce() {
        // With no id there is nothing to fetch, so the refresh spinner is never started.
        if (announceId == 0) {
            return;
        }
        refreshLayout.setRefreshing(true);
        GetAnnounceIN in = new GetAnnounceIN();
        in.ID = announceId;
        DailyReportApi.request(in, new ResponseCallback<GetAnnounceRV>(GetAnnounceRV.class) {
            @Override
            public void onFailulreResult(GetAnnounceRV rv) {
                super.onFailulreResult(rv);
                if (rv.Result.equals("该公告可能已被删除")) {
                    finish();
                }
            }

            @Override
            public void onSuccess(GetAnnounceRV rv) {
                // The fetched object replaces `announce`, so a later edit or exit works on the
                // fresh copy.
                announce = rv.Announce;
                fillAnnounce(rv.Announce);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the spinner that loadAnnounce switched on.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * The layout and views must be set up first, because both fillAnnounce and loadAnnounce write
     * to them. A full object in the intent is shown as is, with no request. Otherwise the id extra
     * is used, and if that is missing too (id 0), the views stay blank.
     */
    private void initData() {
        setContentView(R.layout.activity_announce_detail);
        initViews();
        announce = (Announce) getIntent().getSerializableExtra("intent_key_announce");
        if (announce != null) {
            announceId = announce.ID;
            fillAnnounce(announce);
        } else {
            announceId = getIntent().getIntExtra("intent_key_announce_id", 0);

            loadAnnounce();
        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        authorView = (TextView) findViewById(R.id.tv_author_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        editButton = (TextView) findViewById(R.id.edit_btn);
        // Both controls use menu 91: the DELETE right governs editButton, which onClick routes to
        // the delete dialog, and the EDIT right governs editLayout, which opens the editor.
        PermissionChecker.applyPermission(91, MenuConstants.DELETE, editButton);
        photoList = (ListView) findViewById(R.id.list_photos);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        PermissionChecker.applyPermission(91, MenuConstants.EDIT, editLayout);
        groupView = (TextView) findViewById(R.id.tv_group);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);

        // The adapter also serves as the click listener for its own photo rows.
        photoAdapter = new AnnouncePhotoAdapter(this, photoList);
        photoList.setAdapter(photoAdapter);
        photoList.setOnItemClickListener(photoAdapter);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadAnnounce();
            }
        });
    }

    /**
     * Reached from both the back button and the system back key. When nothing was edited, no
     * result is set, so the caller gets the default RESULT_CANCELED.
     */
    private void exitWithResult() {
        if (edited) {
            Intent i = new Intent();
            i.putExtra("intent_key_announce", announce);
            setResult(1, i);
        }
        finish();
    }

    private void onDeleteClick() {
        showDeleteDialog();
    }

    /**
     * Request code 2 is the one onActivityResult accepts, and only together with RESULT_OK.
     */
    private void openEdit() {
        Intent i = new Intent(this, UpdateAnnounceActivity.class);
        i.putExtra("intent_key_announce", announce);
        startActivityForResult(i, 2);
    }

    private void showDeleteDialog() {

        if (actionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.announce_delete_confirm)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            deleteAnnounce();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, null);
            actionDialog = builder.create();
        }

        actionDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            applyUpdate(data);
        }
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                exitWithResult();
                break;
            case R.id.edit_btn:
                onDeleteClick();
                break;
            case R.id.edit_layout:
                openEdit();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    /**
     * Copies title, content, update time, IsCompany and Groups onto the existing object instead of
     * replacing it, so fields the editor doesn't return, such as the ID, author and photos, are
     * kept. It then redraws and marks the screen as edited for exitWithResult.
     */
    private void applyUpdate(Intent data) {
        Announce updatedAnnounce = (Announce) data.getSerializableExtra("intent_key_announce");
        announce.setTitle(updatedAnnounce.getTitle());
        announce.setContent(updatedAnnounce.getContent());
        announce.setUpdateTime(updatedAnnounce.getUpdateTime());

        announce.IsCompany = updatedAnnounce.IsCompany;

        announce.Groups = updatedAnnounce.Groups;

        fillAnnounce(announce);
        edited = true;
    }

    /**
     * A company-wide announcement shows the label followed by the "to all" text. Otherwise the
     * group names are joined with ", " after the label: groups A and B give label + "A, B". A null
     * or empty list shows the not-found text instead.
     */
    private void showGroups(Announce announce) {
        String targetLabel = getString(R.string.group_announce_target);
        System.out.println("-------IsCompany-------" + announce.IsCompany);
        if (announce.IsCompany) {
            String targetAll = getString(R.string.group_announce_to_all);
            groupView.setText(targetLabel + targetAll);
        } else {
            List<EmployeeGroup> groups = announce.Groups;
            if (groups != null && !groups.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                sb.append(targetLabel);

                boolean isFirst = true;
                for (EmployeeGroup g : announce.Groups) {
                    if (isFirst) {
                        sb.append(g.Name);
                        isFirst = false;
                    } else {
                        sb.append(", " + g.Name);
                    }
                }
                groupView.setText(sb.toString());
            } else {
                groupView.setText(R.string.board_not_found);
            }
        }
    }

    private void fillAnnounce(Announce an) {
        // A null announcement leaves every view unchanged.
        if (an != null) {
            setTextIfNotEmpty(titleView, an.getTitle());
            // Turns each literal backslash-n pair in the stored text into a real line break, so
            // "a\nb" written with a literal backslash shows as two lines.
            setTextIfNotEmpty(contentView, an.getContent().replace("\\n", "\n"));
            setTextIfNotEmpty(authorView, an.getEmployee().getName());
            setTextIfNotEmpty(timeView, an.getUpdateTime());
            photoAdapter.setPhotos(an.getAnnouncePhotos());

            showGroups(an);

            // The scroll is posted with a 200 ms delay instead of running at once, so it applies
            // after the views just filled have been laid out, leaving the page at the top.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

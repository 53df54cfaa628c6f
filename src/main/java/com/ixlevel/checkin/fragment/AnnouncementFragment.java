/*
 * Shows the announcements in pages: a top pull reloads page 1 and a bottom pull appends the next
 * page. load sends the shared page counter, then replaces or extends the adapter, enables the
 * bottom pull only while full pages keep coming, and toggles the empty text. A failed later page
 * winds the counter back. On return from the detail screen, openedPosition says which row to
 * replace or remove, and a successful create reloads from page 1.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.AnnounceDetailActivity;
import com.ixlevel.checkin.activity.CreateAnnounceActivity;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.Announce;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.vo.in.GetAnnouncesRV;
import com.ixlevel.checkin.vo.out.GetAnnouncesIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 公告板 (menu 91): the announcements page by page, newest first. A tap opens the announcement;
 * coming back it is replaced when edited (result 1) or dropped when deleted (result 2). Those
 * allowed to add announcements get the publish button.
 */
public class AnnouncementFragment extends Fragment {
    /**
     * Separate codes let onActivityResult tell a return from the detail screen from a return from
     * the create screen.
     */
    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_CREATE = 2;

    private SwipyRefreshLayout refreshLayout;
    private TextView emptyView;
    private AnnounceAdapter adapter;
    /**
     * One-based page of the latest request; the swipe listener moves it before each load.
     */
    private int page = 1;
    /**
     * Row last opened in the detail screen, -1 before any. It is checked against the adapter size
     * on return, since the list may have shrunk meanwhile.
     */
    private int openedPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);
        ListView listView = view.findViewById(R.id.lv_announces);
        refreshLayout = view.findViewById(R.id.announce_refresh_layout);
        emptyView = view.findViewById(R.id.tv_announce_empty);
        adapter = new AnnounceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            openedPosition = position;
            Intent intent = new Intent(getActivity(), AnnounceDetailActivity.class);
            intent.putExtra("intent_key_announce", adapter.getItem(position));
            startActivityForResult(intent, REQUEST_DETAIL);
        });
        refreshLayout.setOnRefreshListener(direction -> {
            // A bottom pull asks for the next page to append: with pages 1 and 2 shown it asks for
            // page 3. A top pull starts again from page 1.
            if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                page++;
            } else {
                page = 1;
            }
            load();
        });
        View createButton = view.findViewById(R.id.tv_announce_create);
        PermissionChecker.applyPermission(91, MenuConstants.ADD, createButton);
        createButton.setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), CreateAnnounceActivity.class), REQUEST_CREATE));
        view.findViewById(R.id.iv_announce_back).setOnClickListener(v -> getActivity().finish());
        load();
        return view;
    }

    private void load() {
        refreshLayout.setRefreshing(true);
        GetAnnouncesIN in = new GetAnnouncesIN();
        in.Page = page;
        // Captured so the failure handlers roll back only if no later swipe has moved the page
        // since this request.
        final int requested = page;
        ApiClient.getInstance().postManagement("GetAnnounces", in, new BaseResultCallback<GetAnnouncesRV>(GetAnnouncesRV.class) {
            @Override
            public void onSuccess(GetAnnouncesRV rv) {
                // A missing list counts as empty, so the size check and adapter calls below never
                // see null.
                ArrayList<Announce> announces = rv.Announces == null ? new ArrayList<Announce>() : rv.Announces;
                if (page == 1) {
                    adapter.refresh(announces);
                } else {
                    adapter.add(announces);
                }
                // A full page hints at more. With PageSize 10, 10 rows enable the bottom pull and
                // 7 rows leave only the top pull; PageSize 0 never enables it.
                boolean more = rv.PageSize > 0 && announces.size() >= rv.PageSize;
                refreshLayout.setDirection(more ? SwipyRefreshLayoutDirection.BOTH : SwipyRefreshLayoutDirection.TOP);
                // Based on the whole adapter, so an empty later page leaves the empty text hidden.
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailulreResult(GetAnnouncesRV rv) {
                // Undoes the bump for a failed later page. If page 3 was requested and page is
                // still 3, page goes back to 2, so the next bottom pull asks for 3 again. Page 1
                // is never moved.
                if (requested > 1 && page == requested) {
                    page = requested - 1;
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (requested > 1 && page == requested) {
                    page = requested - 1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new announcement reloads from page 1, which also restarts the paging.
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK) {
            page = 1;
            load();
        } else if (requestCode == REQUEST_DETAIL && openedPosition >= 0 && openedPosition < adapter.getCount()) {
            if (resultCode == 1 && data != null) {
                // Result 1 with data replaces the opened row with the edited announcement, sent
                // back under the same key used to open it.
                adapter.update(openedPosition, (Announce) data.getSerializableExtra("intent_key_announce"));
            } else if (resultCode == 2) {
                // Result 2 drops the row; the empty text is re-evaluated because that may have
                // been the last one.
                adapter.delete(openedPosition);
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Inner class so it can call the fragment's getActivity; it is created in onCreateView, when
     * an activity is attached.
     */
    private class AnnounceAdapter extends BaseListAdapter<Announce> {
        AnnounceAdapter() {
            super(getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.item_announce, parent, false);
            }
            // The author line is blank when the announcement has no Employee; the other fields are
            // shown as they come.
            Announce announce = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_announce_title)).setText(announce.Title);
            ((TextView) convertView.findViewById(R.id.tv_announce_author))
                    .setText(announce.Employee == null ? "" : announce.Employee.Name);
            ((TextView) convertView.findViewById(R.id.tv_announce_time)).setText(announce.UpdateTime);
            ((TextView) convertView.findViewById(R.id.tv_announce_content)).setText(announce.Content);
            return convertView;
        }
    }
}

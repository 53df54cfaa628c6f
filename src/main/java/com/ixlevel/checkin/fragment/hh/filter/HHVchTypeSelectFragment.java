/*
 * Lets the user choose a document type from every VChType value, with a name filter, and returns
 * the choice to the host activity. initData turns each enum constant into a DocType and keeps the
 * full list in docTypes; the search bar's text watcher calls filterVchTypes on each change, which
 * gives the adapter either that full list or a filtered copy. A tap finishes the activity with
 * result code 777 and the type's id and name, and no server call is made.
 */
package com.ixlevel.checkin.fragment.hh.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.DocTypeAdapter;
import com.ixlevel.checkin.enmu.VChType;
import com.ixlevel.checkin.entity.DocType;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.search.SearchBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单据类型选择
 */
public class HHVchTypeSelectFragment extends Fragment {

    private SearchBar searchBar;
    private TextView backButton;
    private ListView listView;

    /**
     * The full, unfiltered list; filtering never changes it, so clearing the search can always
     * restore every type.
     */
    private List<DocType> docTypes = new ArrayList<>();
    private DocTypeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_doc_type_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    private void initViews(View v) {
        listView = v.findViewById(R.id.lv_list);
        backButton = v.findViewById(R.id.tv_close);
        searchBar = v.findViewById(R.id.search_bar);
        searchBar.setHint("名称");
    }

    private void initData() {
        // The list follows VChType declaration order, and each constant gives one row.
        for (VChType type : Arrays.asList(VChType.values())) {
            DocType docType = new DocType();
            docType.id = type.id;
            docType.name = type.name;
            docTypes.add(docType);
        }
        adapter = new DocTypeAdapter(docTypes);
        listView.setAdapter(adapter);
    }

    private void initEvent() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back does not set a result, so the caller gets the activity's default
                // result code, not 777.
                getActivity().finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resultIntent = new Intent();
                // adapter.getItem gives the row from the currently shown, possibly filtered, list,
                // so the position matches what the user sees.
                DocType type = (DocType) adapter.getItem(position);

                // The id is sent as a String by joining it onto an empty string, so the caller has
                // to read VChTypeID as a String extra.
                resultIntent.putExtra("VChTypeID", "" + type.id);
                resultIntent.putExtra("VChTypeName", type.name);

                getActivity().setResult(777, resultIntent);
                getActivity().finish();
            }
        });
        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filterVchTypes(text);
            }
        });
    }

    /**
     * 根据关键字搜索列表数据
     */
    private void filterVchTypes(String keyword) {
        // A blank keyword restores the full list, so deleting the search text brings back every
        // type.
        if (StringUtils2.isBlank(keyword)) {
            if (adapter != null) {
                adapter.setDocTypes(docTypes);
            }
            return;
        }

        if (adapter == null || ListUtils.isEmpty(docTypes)) {
            return;
        }
        List<DocType> result = new ArrayList<>();
        for (int i = 0; i < docTypes.size(); i++) {
            DocType docType = docTypes.get(i);
            // Plain case-sensitive substring match on the name: a keyword keeps every type whose
            // name contains it anywhere, and when none match the adapter gets an empty list.
            if (docType.name.contains(keyword)) {
                result.add(docType);
            }
        }
        adapter.setDocTypes(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchBar.onDestroy();
    }
}

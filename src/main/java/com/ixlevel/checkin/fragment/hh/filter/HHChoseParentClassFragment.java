/*
 * Lets the user pick a category from a tree that is fetched once from the "GetGraspBTypeSelect"
 * operation of "FmcgService", then hands the chosen item back to the host activity. The whole flat
 * list of BTypeSelect records is kept in typeList, and the tree is walked by matching each item's
 * ParID against a parent's BTypeID. parentStack records the path of ids opened so far, and the up
 * button pops it. Tapping an item with children descends into it, while tapping a leaf or a row's
 * label returns its ID, Name and BUserCode with result code 777 and closes the activity. Typing in
 * the search bar replaces the list with matching items from every level.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.BTypeSelectAdapter;
import com.ixlevel.checkin.entity.hh.BTypeSelect;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HHChoseParentClassFragment extends Fragment {

    private ListView listView;
    private List<BTypeSelect> typeList;
    private BTypeSelectAdapter adapter;
    private TextView backButton;
    private SearchBar searchBar;
    private LoadingDialog loadingDialog;
    /**
     * Path of parent ids from the root to the level on screen. The first element is the root id,
     * pushed once loading succeeds, and the last element is always the level currently listed.
     */
    private LinkedList<String> parentStack = new LinkedList<>();
    private TextView upButton;
    /**
     * Set once to the root id when data arrives. Drilling down and going up change parentStack but
     * never this field, so the blank-search path always restores the root level.
     */
    private String currentParentId;

    private void initData() {
        adapter = new BTypeSelectAdapter();
        listView.setAdapter(adapter);
        loadingDialog.show();
        // The anonymous TypeToken subclass captures the full generic type, so the callback can
        // deserialize the nested BaseObjRV<List<BTypeSelect>>. A plain class literal cannot
        // express that type.
        Type type = new TypeToken<BaseObjRV<List<BTypeSelect>>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetGraspBTypeSelect", "FmcgService", new BaseIN(), new BaseResultCallback<BaseObjRV<List<BTypeSelect>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<BTypeSelect>> obj) {
                super.onFailulreResult(obj);
                // The dialog is dismissed on failure as well as on success. It cannot be closed by
                // touching outside it, so without this call it would stay on screen.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseObjRV<List<BTypeSelect>> obj) {
                loadingDialog.dismiss();
                // On an empty or missing result, typeList stays null and the adapter stays empty.
                // The null checks in filterByName keep search from scanning it.
                if (!ListUtils.isEmpty(obj.Obj)) {
                    typeList = obj.Obj;
                    // Order matters here. The root id must exist before it is pushed and its
                    // children are listed. markParents sets the haveNext flags before the adapter
                    // first receives any items.
                    currentParentId = findRootId();
                    parentStack.add(currentParentId);
                    markParents();
                    adapter.setTypes(findChildren(currentParentId));
                }
            }
        });
    }

    private void initEvent() {

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the level on screen, leaving its parent as the last element. Example:
                // [root, A, B] becomes [root, A]; the size is 2, so the button stays visible and
                // A's children are shown. [root, A] becomes [root]; the size is 1, so the button
                // is hidden and the root children are shown.
                parentStack.pollLast();
                if (parentStack.size() <= 1) {
                    upButton.setVisibility(View.GONE);
                }
                adapter.setTypes(findChildren(parentStack.peekLast()));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        /**
         * 列表监听
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BTypeSelect clickItem = (BTypeSelect) adapter.getItem(i);
                // Whether a row is a leaf is decided by recomputing its children here, not by
                // reading haveNext. An item with no children is selected and returned.
                List<BTypeSelect> children = findChildren(clickItem.BTypeID);
                if (ListUtils.isEmpty(children)) {
                    adapter.setSelectedPosition(i);
                    returnResult(clickItem);
                } else {
                    // Pushing before showing the children keeps the stack's last element equal to
                    // the level on screen, which the up button relies on.
                    parentStack.add(clickItem.BTypeID);
                    upButton.setVisibility(View.VISIBLE);
                    adapter.setTypes(children);
                }
            }
        });
        /**
         * 列表的字体监听
         */
        adapter.setSelectListener(new BTypeSelectAdapter.BTypeClickListener() {
            @Override
            public void onEntryClick(View view) {
                // The tapped view's tag holds the row position. Unlike the row tap, this path
                // returns the item even when it has children.
                int position = (int) view.getTag();
                BTypeSelect clickItem = (BTypeSelect) adapter.getItem(position);
                adapter.setSelectedPosition(position);
                returnResult(clickItem);
            }
        });

        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the list refilters on each keystroke rather than on a
                // search action.
                String text = editable.toString();
                filterByName(text);
            }
        });
    }

    /**
     * Sets haveNext on each item that is the ParID of at least one other item. The break stops at
     * the first child found. Example: items A (ID "1"), B (ParID "1") and C (ParID "1") mark only
     * A, after one match. The nested scan grows with the square of the list size.
     */
    private void markParents() {
        for (BTypeSelect parent : typeList) {
            for (BTypeSelect child : typeList) {
                if (parent.BTypeID.equals(child.ParID)) {
                    parent.haveNext = true;
                    break;
                }
            }
        }
    }
                
    /**
     * 根节点的 ParID：存在 ParID 为 “0” 的项时返回 “0”，否则返回 “00000”
     */
    private String findRootId() {
        for (BTypeSelect type : typeList) {
            if (type.ParID.equals("0")) {
                return "0";
            }
        }
        return "00000";
    }

    /**
     * 查找父的所有子
     */
    private List<BTypeSelect> findChildren(String parentId) {
        // Linear scan that keeps the server's order. An id with no children yields an empty list,
        // which the row tap treats as a leaf.
        List<BTypeSelect> children = new ArrayList<>();
        for (BTypeSelect type : typeList) {
            if (type.ParID.equals(parentId)) {
                children.add(type);
            }
        }
        return children;
    }

    private void initView(View root) {
        listView = root.findViewById(R.id.list_view);
        backButton = root.findViewById(R.id.tv_back_button);
        searchBar = root.findViewById(R.id.search_bar);
        searchBar.setHint("名称");
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        upButton = root.findViewById(R.id.tv_up_button);
    }

    private void filterByName(String name) {
        // A blank query restores the children of currentParentId, which is the root level. The
        // adapter and typeList checks cover text changes made before the request has returned.
        if (StringUtils2.isBlank(name)) {
            if (adapter != null && typeList != null) {
                adapter.setTypes(findChildren(currentParentId));
            }
            return;
        }
        if (adapter == null || ListUtils.isEmpty(typeList)) {
            return;
        }
        List<BTypeSelect> list = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            BTypeSelect BTypeSelect = typeList.get(i);
            // Case-sensitive substring match over the whole flat list, so results can mix levels.
            // parentStack is left untouched, and the up button still pops the path that was open
            // before the search.
            if (BTypeSelect.BTypeName.contains(name)) {
                list.add(BTypeSelect);
            }
        }
        adapter.setTypes(list);
    }

    private void returnResult(BTypeSelect type) {
        Intent intent = new Intent();
        intent.putExtra("ID", type.BTypeID);
        intent.putExtra("Name", type.BTypeName);
        intent.putExtra("BUserCode", type.BUserCode);
        // The caller reads the three extras together with result code 777. finish() then closes
        // the hosting activity, so no further list actions run.
        getActivity().setResult(777, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_chose_parent_class, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchBar.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initView binds the views and creates the loading dialog that initData
        // shows. initData creates the adapter that initEvent attaches its select listener to.
        initView(view);
        initData();
        initEvent();
    }
}

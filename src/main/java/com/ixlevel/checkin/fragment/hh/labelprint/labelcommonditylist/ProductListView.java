/*
 * Adds folder-level display calls to LoadView, which ProductListModel invokes as it moves between
 * the root and nested folders.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist;

import com.ixlevel.checkin.callback.LoadView;

public interface ProductListView<T> extends LoadView<T> {

    /**
     * 显示最顶级
     */
    void showTopLevel();

    /**
     * 显示嵌套之后的层级
     */
    void showNestedLevel();


    /**
     * 设置返回按钮是否可以点击
     * @param enabled 是否可点击
     */
    void setBackEnabled(boolean enabled);
}

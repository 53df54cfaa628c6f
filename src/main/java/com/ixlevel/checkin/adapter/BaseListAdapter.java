/*
 * Backs an Android list with a generic ArrayList in which a null list stands for no rows, so
 * getCount, getItem and the first and last lookups treat null as empty. Each mutator edits or
 * replaces that list and then calls the overridden notifyDataSetChanged. That call refreshes the
 * attached view and passes the current list, possibly null, to one optional listener. Subclasses
 * supply only getView, inflating rows through getInflater and filling them with the setText
 * helpers. startFragment opens a fragment inside FragmentContentActivity by its class name.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.activity.FragmentContentActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List共通适配器，使用泛型Model<br>
 * 1.主要逻辑：加载ListView<br>
 * 2.主要参数：进行分页数据的存储<br>
 * 3.主要方法：获取数据，进行数据的分页<br>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    protected Context context;
    /**
     * Created lazily by the add methods. clear sets it back to null, and refresh stores the
     * caller's list itself, so later adds change that same list object.
     */
    protected ArrayList<T> data;//数据
    /**
     * Receives the list after every notification, including null after clear.
     */
    private OnDataChangedListener<T> onNotifyDataSetChangedListener;//事件处理

    public interface OnDataChangedListener<T> {
        void onDataChanged(ArrayList<T> data);
    }

    /**
     * The same listener under the name the list fragments use.
     */
    public interface DataChangeListener<T> extends OnDataChangedListener<T> {
    }

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 在列表底部添加数据，多用于分页加载数据
     */
    public void add(ArrayList<T> data) {
        // A null or empty batch is ignored without a notification, so loading an empty page does
        // not redraw the list.
        if (data != null && !data.isEmpty()) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 在List指定位置处，加入数据
     *
     * @param position 位置
     * @param data     数据
     */
    public void addAllAtPosition(int position, ArrayList<T> data) {
        if (data != null) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            // Position must lie between 0 and the current size, otherwise addAll throws
            // IndexOutOfBoundsException. On a freshly created list only 0 is accepted. An empty
            // batch still triggers a notification.
            this.data.addAll(position, data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 在指定位置处添加数据
     *
     * @param index 索引
     * @param item  对象
     */
    public void addAtPosition(int index, T item) {

        if (item != null) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            // Uses the same index range as addAllAtPosition: with 3 rows, indexes 0 to 3 are
            // valid, and 3 appends.
            this.data.add(index, item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 只添加一个对象
     */
    public void addItem(T obj) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // Unlike the other add methods, this one stores null items too.
        this.data.add(obj);
        this.notifyDataSetChanged();
    }

    /**
     * 删除全部数据
     */
    public void clear() {
        // Dropping the list instead of emptying it means getData returns null afterwards and the
        // listener receives null.
        this.data = null;
        this.notifyDataSetChanged();
    }

    /**
     * 删除指定索引的项
     *
     * @param index
     */
    public void delete(int index) {
        if (this.data != null && !data.isEmpty()) {
            // The guard covers only a null or empty list. An index outside 0 to size-1 still
            // throws IndexOutOfBoundsException.
            this.data.remove(index);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 删除指定项
     *
     * @param object
     */
    public void delete(T object) {
        if (this.data != null && !data.isEmpty()) {
            // Removes the first element equal to object. The view is notified even when nothing
            // matched.
            this.data.remove(object);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    /**
     * 获取数据
     */
    public ArrayList<T> getData() {
        return data;
    }

    /**
     * 获取第一项数据
     */
    public T getFirstItem() {
        if (this.data != null && !data.isEmpty()) {
            return this.data.get(0);
        }
        return null;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public T getItem(int arg0) {
        // Out-of-range positions on a non-null list throw instead of returning null.
        return this.data == null ? null : data.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取最后一项数据
     */
    public T getLastItem() {
        if (this.data != null && !data.isEmpty()) {
            return data.get(data.size() - 1);
        }
        return null;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // The adapter's own observers redraw first; only then does the listener see the data.
        super.notifyDataSetChanged();
        if (onNotifyDataSetChangedListener != null) {
            onNotifyDataSetChangedListener.onDataChanged(this.data);
        }
    }

    /**
     * 适应不定条件，刷新数据
     *
     * @param data
     */
    public void refresh(ArrayList<T> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * 编辑该项数据
     *
     * @param index  索引
     * @param object 项
     */
    public void setItem(int index, T object) {
        // Only the upper bound is checked, so a negative index still throws from ArrayList.set.
        if (this.data != null && index < data.size()) {
            this.data.set(index, object);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnNotifyDataSetChangedListener(
            OnDataChangedListener<T> listener) {
        this.onNotifyDataSetChangedListener = listener;
    }

    /**
     * 设置 TextView 的字符串值
     *
     * @param resId
     */
    protected void setText(TextView view, int resId) {
        view.setText(String.valueOf(resId));
    }

    /**
     * 设置 TextView 的字符串值
     *
     * @param view
     * @param text
     */
    protected void setText(TextView view, String text) {
        // A null text leaves the view's current text in place, which on a recycled row is the
        // previous item's text.
        if (text != null) {
            view.setText(text);
        }
    }

    protected void setText(TextView view, double value) {
        // Uses Java's default double formatting, so a value of 3 is shown as "3.0".
        view.setText(String.valueOf(value));
    }

    /**
     * 设置 TextView 的字符串值
     *
     * @param view
     * @param resId
     */
    protected void setTextRes(TextView view, int resId) {
        // Here the int is resolved as a string resource instead of being printed as a number.
        view.setText(resId);
    }


    /**
     * 开启 Activity
     *
     * @param clazz
     */
    protected void startFragment(Bundle bundle, Class<? extends Fragment> clazz
    ) {
        String fragmentName = clazz.getName();
        Intent intent = new Intent();
        intent.setClass(context, FragmentContentActivity.class);
        // The fragment is named by its fully qualified class name under this key. Entries from the
        // bundle are added as further extras beside it.
        intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 开启 Activity
     *
     * @param clazz
     */
    protected void startFragment(Class<? extends Fragment> clazz
    ) {
        this.startFragment(null, clazz);
    }


    /**
     * 开启 Activity
     *
     * @param clazz
     */
    protected void startFragment(String tag, Serializable object, Class<? extends Fragment> clazz
    ) {

        Bundle bundle = new Bundle();
        // The object is stored with the given tag as its key, and the call then goes through the
        // bundle overload.
        bundle.putSerializable(tag, object);
        this.startFragment(bundle, clazz);
    }

    /**
     * 更新指定索引的项
     *
     * @param index  索引
     * @param object 项
     */
    public void update(int index, T object) {

        if (this.data != null && !data.isEmpty()) {
            // Only emptiness is checked; an index outside 0 to size-1 throws from ArrayList.set.
            this.data.set(index, object);
            this.notifyDataSetChanged();
        }
    }
}

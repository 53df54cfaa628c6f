/*
 * Builds the list of quick-menu entries and lets the user switch each one on or off, saving the
 * chosen entries in the cache under the key "QuickMenu". The constructor builds the full entry
 * list once; some entries appear only when the cached employee's role mask has a given bit set. It
 * then marks an entry open when the saved list holds an item with the same tag. toggleItem flips
 * one entry and writes the saved list back, so the cache and the open flags stay in step. getView
 * shows each entry's name and ties its checkbox to the open flag.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.QuickMenuItem;
import com.ixlevel.checkin.utils.CacheUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuickMenuAdapter2 extends BaseAdapter {

	/**
	 * Built once by loadMenuItems; the order of the add calls is the order the rows appear in.
	 */
	private ArrayList<QuickMenuItem> menuItems;
	private LayoutInflater inflater;

	public QuickMenuAdapter2(Context context) {
		inflater = LayoutInflater.from(context);
		loadMenuItems();
	}

	private void loadMenuItems() {
		Type t = new TypeToken<List<QuickMenuItem>>() {
		}.getType();
		// Null when nothing has been saved yet, in which case every entry starts closed.
		List<QuickMenuItem> selections = CacheUtils.getList("QuickMenu", t);

		menuItems = new ArrayList<QuickMenuItem>();

		// 部分菜单项按角色权限位添加
		int roles = CacheUtils.getEmployee().getRoles();

		// Each test checks one bit of the role mask; e.g. roles = 5 (bits 1 and 4) adds the
		// entries with tags 3 and 4 but not tag 11, which needs bit 0x100.
		if ((roles & 1) != 0)
			menuItems.add(new QuickMenuItem(R.string.title_new_salereceipt,
					3, false));
		menuItems.add(new QuickMenuItem(R.string.title_new_salebill,
				1, false));
		menuItems.add(new QuickMenuItem(R.string.title_new_salereceive,
				25, false));
		menuItems.add(new QuickMenuItem(R.string.title_new_saleexcharge,
				7, false));
		menuItems.add(new QuickMenuItem(R.string.title_new_salereturn,
				24, false));
		menuItems.add(new QuickMenuItem(R.string.btn_suspension,
				32, false));
		if ((roles & 0x100) != 0)
			menuItems.add(new QuickMenuItem(R.string.title_purchase_order,
					11, false));
		menuItems.add(new QuickMenuItem(R.string.title_new_purchase,
				14, false));
		menuItems.add(new QuickMenuItem(R.string.title_new_buypayment,
				31, false));
		if ((roles & 4) != 0)
			menuItems.add(new QuickMenuItem(R.string.title_new_order,
					4, false));
		menuItems.add(new QuickMenuItem(R.string.title_stockorder,
				30, false));
		menuItems.add(new QuickMenuItem(R.string.title_otherstockin,
				6, false));
		menuItems.add(new QuickMenuItem(R.string.title_new_costexpense,
				5, false));

		// 已保存的快捷菜单中存在的项标记为打开
		if (selections != null) {
			// Entries are matched to saved items by tag alone, so a saved item only needs the
			// right tag to switch its entry on.
			for (QuickMenuItem p : menuItems) {
				for (QuickMenuItem s : selections) {
					if (p.tag == s.tag) {
						p.open = true;
						break;
					}
				}
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * position must be a valid index; getItem only returns null when menuItems is null, and any
	 * other bad index throws from ArrayList.get.
	 */
	public void toggleItem(int position) {
		QuickMenuItem item = getItem(position);
		if (item == null)
			return;

		item.open = !item.open;

		Type t = new TypeToken<List<QuickMenuItem>>() {
		}.getType();
		List<QuickMenuItem> selections = CacheUtils.getList("QuickMenu", t);

		// With no saved list yet, it is seeded with a fixed entry tagged 0x02 before the toggle is
		// applied. No entry built here has tag 2, so toggling never removes that seeded item.
		if (selections == null) {
			selections = new ArrayList<QuickMenuItem>();
			selections
					.add(new QuickMenuItem(R.string.title_sale, 0x02, true));
		}

		if (!item.open) {
			QuickMenuItem find = null;
			// Only the first saved item with a matching tag is removed.
			for (QuickMenuItem si : selections) {
				if (si.tag == item.tag) {
					find = si;
					break;
				}
			}
			if (find != null)
				selections.remove(find);
		} else {
			// The adapter's own item object is appended, so the saved list holds whatever
			// putObject serializes from it.
			selections.add(item);
		}

		// The whole list is rewritten on every toggle, not just the changed item.
		CacheUtils.putObject("QuickMenu", selections);

		this.notifyDataSetChanged();
	}

	@Override
	public QuickMenuItem getItem(int position) {
		if (menuItems == null)
			return null;

		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return menuItems == null ? 0 : menuItems.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuickMenuViewHolder holder = null;
		// A recycled row reuses the holder stored in its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_quickmenu, null);
			holder = new QuickMenuViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.LabelTitle);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.chkSelected);
			convertView.setTag(holder);
		} else {
			holder = (QuickMenuViewHolder) convertView.getTag();
		}

		QuickMenuItem item = getItem(position);
		holder.titleView.setText(item.name);
		holder.checkBox.setChecked(item.open);

		return convertView;
	}

	private static class QuickMenuViewHolder {
		TextView titleView;
		CheckBox checkBox;
	}

}

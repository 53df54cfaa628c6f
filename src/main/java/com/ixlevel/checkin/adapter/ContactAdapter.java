/*
 * Lists customer contacts with their name, position, customer and phone number. Each row is bound
 * through a ViewHolder that is made when the row is first inflated and read back from the tag when
 * the row is recycled. Every text is set on each bind, so a recycled row never keeps an earlier
 * contact's values.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Contact;

/**
 * 客户联系人列表：姓名、职位、所属客户、电话
 */
public class ContactAdapter extends BaseListAdapter<Contact> {

    public ContactAdapter(Context context) {
        super(context);
    }

    private static class ViewHolder {
        TextView nameView;
        TextView positionView;
        TextView customerView;
        TextView phoneView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_contact_list, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.positionView = convertView.findViewById(R.id.tv_position);
            holder.customerView = convertView.findViewById(R.id.tv_customer);
            holder.phoneView = convertView.findViewById(R.id.tv_phone);
            // The holder rides on the row's tag, so recycled rows skip the four findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = getItem(position);
        holder.nameView.setText(contact.Name);
        holder.positionView.setText(contact.Position);
        holder.customerView.setText(contact.CustomerName);
        holder.phoneView.setText(contact.TelNumber);
        return convertView;
    }
}

/*
 * Backs a contact list in which each row shows an employee's photo, name and group, and a contact
 * control opens a menu to dial or text that employee. The constructor's context is kept and cast
 * to Activity when the menu is built, so it must be an Activity. Photos load through the shared
 * ImageLoader using the application's avatar options.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.dialog.ListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通信录适配器
 */

public class EmployeeContactAdapter extends BaseListAdapter<Employee> {

    /**
     * Kept alongside the base class because showContactMenu needs it to build the dialog and to
     * start the intents.
     */
    private Context context;

    public EmployeeContactAdapter(Context context) {
        super(context);
        this.context = context;
    }

    private static class EmployeeContactViewHolder {
        private TextView nameView;
        private TextView groupNameView;
        private UrlTagImageView photoView;
        private View contactView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EmployeeContactViewHolder viewHolder;
        Employee employee = getItem(position);
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.employee_contact_item, null);
            viewHolder = new EmployeeContactViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.id_employee_name_view);
            viewHolder.groupNameView = convertView.findViewById(R.id.id_group_name_view);
            viewHolder.contactView = convertView.findViewById(R.id.id_contact_view);
            viewHolder.photoView = convertView.findViewById(R.id.id_employee_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmployeeContactViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(employee.getPhoto(), viewHolder.photoView, CheckInApplication.getInstance().avatarOptions, new FadeInImageListener());
        viewHolder.nameView.setText(employee.getName());
        viewHolder.groupNameView.setText(employee.getGroupName());
        // A fresh listener is set on every bind, so a recycled row acts on the employee it
        // currently shows and not on the one it was first built for.
        viewHolder.contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactMenu(employee);
            }
        });
        return convertView;
    }

    private void showContactMenu(final Employee employee) {
        // Three entries in order: call, send message, and cancel, which has no listener.
        new ListDialog.Builder((Activity) context)
                .addItem(R.string.call, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in, and the
                        // user still has to place the call.
                        Intent intentCall = new Intent(
                                Intent.ACTION_DIAL, Uri.parse("tel:"
                                + employee.getTelNumber()));
                        context.startActivity(intentCall);
                    }
                })
                .addItem(R.string.sendMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_SENDTO with an smsto: URI targets apps that can send a text
                        // message to that number.
                        Intent intentMms = new Intent(
                                Intent.ACTION_SENDTO, Uri.parse("smsto:"
                                + employee.getTelNumber()));
                        context.startActivity(intentMms);
                    }
                })
                .addItem(R.string.cancel, null)
                .setStyle(1)
                .create().show();
    }

}

/*
 * Serves one of two lists, chosen by constructor: the one-argument form shows work tips
 * (MessageNotification) and the two-argument form shows stored push messages with checkboxes for
 * bulk delete. The mode hangs on tips, where non-null means tips mode, and count, item lookup,
 * binding and click handling all branch on it. In messages mode, selection lives in each Message's
 * checked flag, which binding and clicks both read, and deleteCheckedMessages writes the remaining
 * messages back through MessageStore.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.data.MessageStore;
import com.ixlevel.checkin.entity.Message;
import com.ixlevel.checkin.entity.MessageNotification;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */
public class MessageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private List<Message> messages;
    /**
     * Singleton store used only to persist the list after a deletion.
     */
    private MessageStore messageStore = MessageStore.getInstance();
    /**
     * 工作提醒列表（MessageFragment）；为 null 时显示的是本地推送消息
     */
    private ArrayList<MessageNotification> tips;

    /**
     * 工作提醒列表，内容由 refresh 和 addAllAtPosition 给出
     */
    public MessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        tips = new ArrayList<>();
    }

    public void refresh(ArrayList<MessageNotification> data) {
        // Null becomes an empty list rather than null, so the adapter stays in tips mode.
        tips = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Inserts before index position, which must lie between 0 and the current tip count. A null
     * batch changes nothing.
     */
    public void addAllAtPosition(int position, ArrayList<MessageNotification> data) {
        if (data != null) {
            tips.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    public MessageAdapter(Context context, List<Message> messages) {

        inflater = LayoutInflater.from(context);
        // tips stays null here, which puts the adapter into messages mode.
        this.messages = messages;

        // Clears any leftover selection so every list opens with nothing checked.
        if (messages != null) {
            for (Message msg : messages) {
                msg.checked = false;
            }
        }
    }

    private static class MessageViewHolder {
        private TextView messageView;
        private TextView timeView;
        private TextView newBadge;
        private CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, null);
            viewHolder = new MessageViewHolder();
            viewHolder.messageView = convertView.findViewById(R.id.message);
            viewHolder.timeView = convertView.findViewById(R.id.timestamp);
            viewHolder.newBadge = convertView.findViewById(R.id.newBadge);
            viewHolder.checkBox = convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }


        // Tip rows hide the checkbox and the new badge and return early, because getItem returns
        // null in this mode.
        if (tips != null) {
            MessageNotification tip = tips.get(position);
            viewHolder.messageView.setText(tip.Content);
            viewHolder.timeView.setText(tip.CreateDate);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.newBadge.setVisibility(View.GONE);
            return convertView;
        }
        Message message = getItem(position);


        viewHolder.messageView.setText(message.msg);

        // message.date is read as epoch milliseconds and formatted in the device time zone, for
        // example as 2021-03-05 14:07:09.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(message.date);
        String time = sdf.format(date);
        viewHolder.timeView.setText(time);
        // The checkbox is restored from the model on every bind, so a recycled row does not carry
        // another message's tick.
        viewHolder.checkBox.setChecked(message.checked);

        if (message.isNew) {
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newBadge.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void deleteCheckedMessages() {
        // Walks from the end so that removing index i never shifts indexes still to be visited.
        // With [a, b*, c*], c goes at 2, then b at 1, leaving [a]. It needs messages mode, because
        // messages is read without a null check.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).checked) {
                messages.remove(i);
            }
        }
        notifyDataSetChanged();

        // Saves after the UI refresh, persisting the reduced list.
        messageStore.saveMessages(messages);
    }

    /**
     * Does nothing in tips mode, where messages is null.
     */
    public void setAllChecked(boolean checked) {
        if (messages != null) {
            for (Message message : messages) {
                message.checked = checked;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (tips != null) {
            return tips.size();
        }
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Message getItem(int position) {
        // Returns null in tips mode, or when no message list was given.
        return messages == null || tips != null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Work tips are only read here; there is nothing to select.
        if (tips != null) {
            return;
        }
        // Flips both the model flag and the visible checkbox, keeping them in step without a full
        // refresh.
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        Message message = messages.get(position);
        if (checkBox.isChecked()) {
            message.checked = false;
            checkBox.setChecked(false);
        } else {
            message.checked = true;
            checkBox.setChecked(true);
        }

    }
}

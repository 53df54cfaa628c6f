/*
 * Shows the stored messages in a list with select-all and delete-checked actions, and marks
 * messages read when the page opens and after each delete. onCreate fills the adapter from
 * MessageStore's current messages and then calls loadMessages. The adapter owns the checked state.
 * This activity only tells it to check all, uncheck all, or delete the checked items.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.MessageAdapter;
import com.ixlevel.checkin.data.MessageStore;
import com.ixlevel.checkin.entity.Message;
import com.ixlevel.checkin.view.NavigationBar;

import java.util.List;

public class MessageActivity extends BaseActivity {

    private ListView listView;
    private MessageAdapter adapter;

    NavigationBar.NavigationBarListener navigationListener = new NavigationBar.NavigationBarListener() {
        @Override
        public void OnNavigationButtonClick(int which) {
            finish();
        }

        @Override
        public boolean OnNavigationButtonLongClick(int which) {
            return false;
        }
    };
    /**
     * A shared MessageStore instance supplies the message list and the read marking.
     */
    private MessageStore messageRepository =MessageStore.getInstance();

    private void setupList() {
        List<Message> items = messageRepository.getMessages();
        adapter = new MessageAdapter(this, items);
        listView.setAdapter(adapter);
        // The adapter doubles as the item-click listener, so row clicks are handled inside it
        // rather than here.
        listView.setOnItemClickListener(adapter);
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.list_view);
    }

    private void onClearClick(View v) {
        adapter.deleteCheckedMessages();
        // Despite its name, loadMessages only marks messages read in the store and does not
        // rebuild the list. What the list shows after a delete depends on what
        // deleteCheckedMessages did to the adapter.
        loadMessages();
    }

    private void onSelectAllClick(View v) {
        Button button = (Button) v;
        String selectAllText = getString(R.string.Select_All);
        // The button's current label decides the action. A button reading Select_All checks every
        // item and switches to Cancel_Select. Any other label unchecks all items and switches back
        // to Select_All.
        if (button.getText().equals(selectAllText)) {
            adapter.setAllChecked(true);
            button.setText(R.string.Cancel_Select);
        } else {
            adapter.setAllChecked(false);
            button.setText(R.string.Select_All);
        }
    }

    private void loadMessages() {
         messageRepository.markMessagesRead();
    }

    private void initViews() {
        findViews();
        setupList();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_clear:
                onClearClick(view);
                break;
            case R.id.select_all:
                onSelectAllClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        loadMessages();
    }
}

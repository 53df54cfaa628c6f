/*
 * Keeps the message list as JSON in the "settings" preferences under "Message", and an unread
 * count under "MessageCount". One lazily created instance opens the preferences and a single
 * shared editor, and each write commits it synchronously. Marking messages read loads the list,
 * sets isNew to false on every message, saves the list back and zeroes the count.
 */
package com.ixlevel.checkin.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Message;
import com.ixlevel.checkin.net.ApiJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 *
 */
public class MessageStore {
    private static MessageStore instance;

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static Object lock = new Object();

    private MessageStore() {
        // Needs CheckInApplication.getInstance() to be set already, so the first getInstance()
        // call must come after the application's onCreate.
        prefs = CheckInApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) instance = new MessageStore();
            }
        }
        return instance;
    }

    public void clearMessageCount() {
        editor.putInt("MessageCount", 0);
        editor.commit();
    }

    public List<Message> getMessages() {
        List<Message> result = null;
        String json = prefs.getString("Message", null);
        // With nothing stored yet, the result is a new empty list.
        if (json != null) result = ApiJson.parseMessages(json);
        else result = new ArrayList<Message>();
        return result;
    }

    public void saveMessages(List<Message> messages) {
        editor.putString("Message", ApiJson.toRequestJson(messages));
        editor.commit();
    }

    public void markMessagesRead() {
        List<Message> messages = getMessages();
        if (messages != null) {
            for (Message message : messages) {
                message.isNew = false;
            }
            saveMessages(messages);
            clearMessageCount();
        }
    }
}

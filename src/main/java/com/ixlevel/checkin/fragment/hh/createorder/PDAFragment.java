/*
 * Base class for screens that receive hardware scanner results as broadcasts. While the fragment
 * is resumed, a receiver listens for every action in PadBroadcastManager's list. It reads the
 * barcode from the extra named by the matching entity's filter and hands nonblank trimmed values
 * to the subclass's scanResult. Blank values show a toast instead. The fragment also registers
 * with EventBus once its view exists and unregisters in onDestroy.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.entity.hh.PDABroadcastEntity;
import com.ixlevel.checkin.fragment.BackFragment;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PDA页面基类
 */
public abstract class PDAFragment extends BackFragment {

    /**
     * The same list is read when registering and again on every broadcast, so both see the
     * manager's current entries.
     */
    private final PadBroadcastManager padManager = new PadBroadcastManager();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<PDABroadcastEntity> entities = padManager.getBroadcasts();
            if (entities != null && !entities.isEmpty()) {
                // The extra is read under the key paired with the matching action. A missing
                // extra or an unknown action yields "".
                String scanResult = getScannedValue(entities, intent);
                // getStringExtra returns null when the extra is absent, so null is folded into an
                // empty string before trimming.
                scanResult = scanResult == null ? "" : scanResult.trim();
                if (StringUtils2.isBlank(scanResult)) {
                    ToastUtils2.showShortToast("条码为空");
                } else {
                    scanResult(scanResult);
                }
            }
        }

        private String getScannedValue(List<PDABroadcastEntity> entities, Intent intent) {
            for (PDABroadcastEntity entity : entities) {
                // The first entity whose action equals the intent's action decides which extra key
                // is read.
                if (intent.getAction().equals(entity.getAction())) {
                    return intent.getStringExtra(entity.getFilter());
                }
            }
            return "";
        }
    };

    private boolean receiverRegistered;

    /**
     * Registration happens on every resume and unregistration on every pause, so the two calls
     * must stay paired. If no entities exist, nothing is registered, and onPause only
     * unregisters what was registered.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        List<PDABroadcastEntity> entities = padManager.getBroadcasts();
        if (entities != null && !entities.isEmpty()) {
            for (PDABroadcastEntity entity : entities) {
                filter.addAction(entity.getAction());
            }
            if (getActivity() != null) {
                getActivity().registerReceiver(receiver, filter);
                receiverRegistered = true;
            }
        }
    }

    /**
     * 解析扫描结果
     */
    public abstract void scanResult(String result);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag keeps a pause that had no registration from unregistering. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the action list is rebuilt from the current broadcast entries
        // each time.
        registerReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when the same subscriber registers twice. The check covers a view being
        // created again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String scanResult) {
    }

}

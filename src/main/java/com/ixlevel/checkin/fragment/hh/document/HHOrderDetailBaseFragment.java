/*
 * Provides a base class with shared print handling for document detail screens. onPrintClick
 * either opens a popup of print options loaded from the service, or calls the subclass's doPrint.
 * The popup is built once, remembers the last chosen print option under the cache key "PrintID",
 * and sends the print request through printBill. Subclasses supply the popup anchor, the document
 * type and code, the fallback print, and a loading indicator that printBill switches on and off.
 * The fragment registers with EventBus in onViewCreated and unregisters in onDestroy.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PrintListAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PrintInfo;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.PrintListsRv;
import com.ixlevel.checkin.vo.in.SaleOrderPrintIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HHOrderDetailBaseFragment extends BasestFragment {
    /**
     * Created on the first showPrintPopup call and kept, so later calls only show it again.
     */
    private PopupWindow printPopup;

    private PrintListAdapter printAdapter;

    /**
     * True when the "no print" row is chosen; the print button then falls back to doPrint instead
     * of sending a print request.
     */
    private boolean printOptionNone;

    public abstract void setRefreshing2(boolean refreshing);

    /**
     * 打印按钮 PopupWindow 的参照view
     */
    public abstract View getAnchorView();

    /**
     * Element 0 is the document type and element 1 its code, as read by onPrintClick and the print
     * button.
     */
    public abstract int[] getVchTypeAndCode();

    public abstract void doPrint();

    /**
     * The print list is loaded only when the popup is first built; reopening it reuses the
     * adapter's existing items.
     */
    private void showPrintPopup() {
        if (printPopup != null) {
            printPopup.showAtLocation(getAnchorView(), Gravity.CENTER, 0, 0);
            return;
        }

        final View printView = LayoutInflater.from(getActivity()).inflate(R.layout.hh_pop_document_print, null);

        printPopup = new PopupWindow(printView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        printPopup.setBackgroundDrawable(new BitmapDrawable());
        printPopup.setOutsideTouchable(false);

        LinearLayout noPrintLayout = printView.findViewById(R.id.no_print_layout);
        final ImageView optionIcon = printView.findViewById(R.id.option_icon);
        ListView printListView = printView.findViewById(R.id.print_list_view);
        TextView btnCancel = printView.findViewById(R.id.btn_cancel);
        TextView btnPrint = printView.findViewById(R.id.btn_print);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printPopup.dismiss();
            }
        });
        printAdapter = new PrintListAdapter();
        printListView.setAdapter(printAdapter);
        printListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                printAdapter.setSelectedIndex(position);
                optionIcon.setImageResource(R.drawable.ic_radio_yes);
                printOptionNone = false;
            }
        });

        noPrintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionIcon.setImageResource(R.drawable.ic_radio_no);
                printAdapter.setSelectedIndex(-1);
                printOptionNone = true;
            }
        });

        // If no item matches the cached ID, the popup starts on the "no print" option;
        // showPrintList repeats the match when the list arrives.
        String defaultPrintID = CacheUtils.getString("PrintID");
        printAdapter.selectByPrintId(defaultPrintID);
        if (printAdapter.getSelectedIndex() == -1) {
            optionIcon.setImageResource(R.drawable.ic_radio_no);
            printOptionNone = true;
        }

        // The "no print" option calls doPrint and clears the cached ID; otherwise the selected
        // option's PrintID is sent and cached as the next default. The popup closes in every case,
        // including after the "no selection" toast.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printOptionNone) {
                    doPrint();
                    CacheUtils.putString("PrintID", "");
                } else {
                    if (printAdapter.getSelectedIndex() == -1) {
                        ToastUtils2.showShortToast("请选择打印方式");
                    } else {
                        final PrintInfo printInfo = (PrintInfo) printAdapter.getItem(printAdapter.getSelectedIndex());
                        int[] vchTypeAndCode = getVchTypeAndCode();
                        printBill(printInfo.PrintID, vchTypeAndCode[0], vchTypeAndCode[1]);
                        CacheUtils.putString("PrintID", printInfo.PrintID);
                    }
                }
                printPopup.dismiss();
            }
        });

        // Runs asynchronously, so the popup is shown before the options arrive and showPrintList
        // fills them in later.
        loadPrintList();

        printPopup.showAtLocation(getAnchorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Skips the request when the fragment is not visible, and each callback checks again because
     * the response can arrive after the user has left.
     */
    public void loadPrintList() {
        if (!isVisible())
            return;

        TypeToken<PrintListsRv> typeToken = new TypeToken<PrintListsRv>() {
        };
        ApiClient.getInstance().postToService("GetPrintList", "FmcgService", new BaseIN(), new BaseResultCallback<PrintListsRv>(typeToken.getType()) {
            @Override
            public void onFailulreResult(PrintListsRv printListsRv) {
                super.onFailulreResult(printListsRv);
                if (isVisible())
                    setRefreshing2(false);
            }

            @Override
            public void onSuccess(PrintListsRv printListsRv) {
                if (isVisible())
                    showPrintList(printListsRv);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The popup is used only when the cached HasYunPrint flag is true and the document type is not
     * VChType2.PDD; all other cases go straight to doPrint.
     */
    public void onPrintClick() {
        if (CacheUtils.getBoolean("HasYunPrint") && getVchTypeAndCode()[0] != VChType2.PDD.id) {
            showPrintPopup();
        } else {
            doPrint();
        }
    }

    /**
     * 打印事件
     */
    public void printBill(String printId, int VchType, int VchCode) {
        // The indicator switched on here is switched off by either callback, but only while the
        // fragment is still visible.
        if (!isVisible())
            return;

        setRefreshing2(true);
        SaleOrderPrintIn in = new SaleOrderPrintIn();
        in.VchType = VchType;
        in.VchCode = VchCode;
        in.PrintID = printId;

        TypeToken<BaseReturnValue> typeToken = new TypeToken<BaseReturnValue>() {
        };
        ApiClient.getInstance().postToService("SaleOrderPrint", "FmcgService", in, new BaseResultCallback<BaseReturnValue>(typeToken.getType()) {
            @Override
            public void onFailulreResult(BaseReturnValue baseReturnValue) {
                super.onFailulreResult(baseReturnValue);
                if (isVisible())
                    setRefreshing2(false);
            }

            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                if (isVisible()) {
                    setRefreshing2(false);
                    ToastUtils2.showShortToast("打印成功");

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventData<ArrayList> msg) {
    }

    /**
     * Uses printPopup and printAdapter, which exist when this is reached from showPrintPopup. A
     * match switches the icon to selected, but a miss leaves the current choice as it is.
     */
    public void showPrintList(PrintListsRv printListsRv) {
        printAdapter.setPrintInfos(printListsRv.PrintList);
        printAdapter.selectByPrintId(CacheUtils.getString("PrintID"));
        if (printAdapter.getSelectedIndex() != -1) {
            ((ImageView) printPopup.getContentView().findViewById(R.id.option_icon)).setImageResource(R.drawable.ic_radio_yes);
            printOptionNone = false;
        }
    }

    /**
     * The isRegistered check prevents registering twice when the view is recreated for the same
     * fragment instance, which EventBus would reject.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}

/*
 * Shows a paged list of tip messages, with a popup grid for choosing the tip type. Loading from
 * page 0 fills the list and jumps to its last row, while a pull from the top fetches the next page
 * and inserts it above the current rows. The shared requestParams object carries the page number
 * and the selected type between requests. tipType is updated whenever the popup closes, and that
 * close also restarts loading from page 0. The title arrow's rotation state lives in arrowAngle
 * and arrowTargetAngle, and it flips on each show and each intercepted hide of the popup.
 */
package com.ixlevel.checkin.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.MessageAdapter;
import com.ixlevel.checkin.adapter.TipTypeAdapter;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.view.CustomPopupWindow;
import com.ixlevel.checkin.vo.in.GetMyTipsRV;
import com.ixlevel.checkin.vo.out.GetMyTipsIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class MessageFragment extends BaseFragment3 implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private TextView titleView2;
    private RelativeLayout titleLayout;
    private SwipyRefreshLayout swipeRefresh;
    private ImageView arrowView;
    private ListView listView;
    private MessageAdapter messageAdapter;
    /**
     * Used only to delay the final dismiss of the popup.
     */
    private Handler handler = new Handler();

    /**
     * Created on the first tap on the title and reused afterwards. popupView, gridView and
     * popupBackground are set at the same time, so all four stay null until showPopupWindow has
     * run once.
     */
    private CustomPopupWindow popupWindow;
    private View popupView;
    private GridView gridView;
    private LinearLayout popupBackground;

    /**
     * Start and end angles for the next arrow turn. setupToolbar swaps them after each use, so
     * turns alternate between 0→180 and 180→360.
     */
    private int arrowAngle = 0;
    private int arrowTargetAngle = 180;

    private GetMyTipsIN requestParams;

    /**
     * Sent as MyTipType on every request. It is -1 until the popup has closed once, and afterwards
     * it is the grid adapter's type index minus one.
     */
    private int tipType = -1;

    private TipTypeAdapter tipTypeAdapter;

    /**
     * Runs the animated close. It acts only while the popup is showing, so an extra call does not
     * flip the arrow state a second time.
     */
    private CustomPopupWindow.IntercepterDismissListener interceptDismissListener = new CustomPopupWindow.IntercepterDismissListener() {
        @Override
        public void onIntercept() {
            if (!popupWindow.isShowing()) {
                return;
            }

            Animation animation =
                    AnimationUtils.loadAnimation(getActivity(),
                            R.anim.anim_tip_type_grid_view_hide);
            gridView.startAnimation(animation);
            // Reverses the arrow turn made when the popup was opened.
            setupToolbar();

            // superDismiss runs 300 ms later, which gives the hide animation started above time to
            // play before the window goes away.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.superDismiss();
                    }
                }
            }, 300);
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected void bindViews() {
        setToolbarTitle("星河消息小秘书");

        titleLayout = (RelativeLayout) findView(R.id.title_lay);
        titleView2 = (TextView) findView(R.id.title_txt2);
        arrowView = (ImageView) findView(R.id.arrow);

        swipeRefresh = (SwipyRefreshLayout) findView(R.id.swipe_refresh);
        // The spinner shows at once; initData switches the direction to BOTTOM before the first
        // request.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeRefresh.setOnRefreshListener(this);
        listView = (ListView) findView(R.id.listview);
        messageAdapter = new MessageAdapter(getActivity());
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(messageAdapter);

        titleLayout.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // Only BOTTOM is allowed until the first response shows whether more pages exist.
        swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipeRefresh.setRefreshing(true);
        // BOTTOM maps to loadMessages(true), which resets to page 0. A type change in the popup
        // reloads the list through this same path.
        onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_lay) {
            showPopupWindow();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull at the top asks for the next page; any other direction reloads page 0.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            loadMessages(false);
        } else {
            loadMessages(true);
        }
    }

    private void showPopupWindow() {
        // The popup and its grid are built once and then kept for later shows.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tip_type_popup, null);
            gridView = (GridView) popupView.findViewById(R.id.gridview);
            popupBackground = (LinearLayout) popupView.findViewById(R.id.popup_background);
            popupBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the popup layout's background view closes the popup.
                    popupWindow.dismiss();
                }
            });

            tipTypeAdapter = new TipTypeAdapter(getActivity());
            gridView.setAdapter(tipTypeAdapter);
            gridView.setOnItemClickListener(tipTypeAdapter);

            popupWindow = new CustomPopupWindow(popupView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Animation style 0 turns off the window's own animation; the grid plays its own show
            // and hide animations instead.
            popupWindow.setAnimationStyle(0);
            popupWindow.setFocusable(true);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // window close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setIntercepterDismissListener(interceptDismissListener);
            // After each close, the title shows the chosen type name, tipType is updated and the
            // list reloads from page 0. This happens even when the same type was picked again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    titleView2.setText(tipTypeAdapter.getTypeName());
                    tipType = tipTypeAdapter.getTypeIndex() - 1;
                    initData();
                }
            });
            tipTypeAdapter.attachPopup(popupWindow);
        }

        // Turns the arrow for opening; the intercept listener turns it back on close.
        setupToolbar();
        Animation animation =
                AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tip_type_grid_view_show);

        gridView.startAnimation(animation);

        // Drops the full-size popup down below the title bar.
        popupWindow.showAsDropDown(titleLayout);


    }

    // 旋转标题箭头，并切换下一次旋转的起止角度
    private void setupToolbar() {
        RotateAnimation rotateAnimation
                = new RotateAnimation(arrowAngle, arrowTargetAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Worked values: the first call animates 0→180 and leaves 180/360 for the next call. That
        // call animates 180→360 and leaves 0/180 again. setFillAfter keeps the arrow at the end
        // angle between calls.
        arrowAngle = (arrowAngle == 0) ? 180 : 0;
        arrowTargetAngle = (arrowTargetAngle == 180) ? 360 : 180;
        arrowView.startAnimation(rotateAnimation);
    }

    /**
     * dir true reloads page 0; false fetches the page after the current one.
     */
    private void loadMessages(boolean dir) {
        if (requestParams == null) {
            requestParams = new GetMyTipsIN();
        }

        // Saved so that a failed next-page request can put the counter back. A page-0 reload is
        // not restored.
        final int previousPage = requestParams.Page;
        final boolean olderPage = !dir;
        if (dir) {
            requestParams.Page = 0;
        } else {
            // The page number goes up before the request is sent and is put back if the
            // request fails.
            requestParams.Page++;
        }

        requestParams.MyTipType = tipType;

        ApiClient.getInstance().request("GetMyTips",
                requestParams,
                new ResponseCallback<GetMyTipsRV>(GetMyTipsRV.class) {
                    @Override
                    public void onSuccess(GetMyTipsRV rv) {
                        if (rv.Result.equals("ok")) {
                            // Top pulls stay enabled only while the server reports more data.
                            if (rv.HasNext) {
                                swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            } else {
                                swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                            }

                            // This branch reads the shared page counter when the response arrives.
                            // Page 0 replaces all rows and jumps to the last row.
                            if (requestParams.Page == 0) {
                                messageAdapter.refresh(rv.ListData);
                                listView.setSelection(messageAdapter.getCount() - 1);
                            } else {
                                messageAdapter.addAllAtPosition(0, rv.ListData);
                                // Inserting N rows at the top and then selecting row N keeps the
                                // previous first row in view. For example, 20 new rows put the old
                                // first row at index 20.
                                listView.setSelection(rv.ListData.size());
                            }
                        }
                    }

                    @Override
                    public void onFailulreResult(GetMyTipsRV rv) {
                        // Only a next-page request moves the counter, so only that case is rolled
                        // back.
                        if (olderPage) {
                            requestParams.Page = previousPage;
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (olderPage) {
                            requestParams.Page = previousPage;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Hides the spinner started by initData or by a pull.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }
}

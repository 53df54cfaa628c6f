/*
 * Shows one chart per list row, each in a BridgeWebView that loads a bundled HTML page. Once the
 * page finishes loading, it calls the page's JavaScript function EChartsData with that row's
 * string as the argument. The strings in dataList are pasted verbatim into the JavaScript call, so
 * each must be a valid JavaScript expression such as a JSON object. The constructor reads screen
 * density from the Activity so every chart can be sized 300 dp high.
 */
package com.ixlevel.checkin.adapter.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.ixlevel.checkin.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.List;

public class ReportChartAdapter extends BaseAdapter {

    private List<String> dataList;

    private Context context;

    /**
     * Display density captured in the constructor, used to turn the fixed 300 dp chart height into
     * pixels.
     */
    private float density;

    public ReportChartAdapter(List<String> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;

        DisplayMetrics metrics = new DisplayMetrics();
        // The context is cast to Activity to reach its window manager, so passing any other
        // Context throws ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ChartViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.reportsetting_item_chart, viewGroup, false);
            holder = new ChartViewHolder();
            holder.chartView = view.findViewById(R.id.reportsetting_item_chart_webview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChartViewHolder) view.getTag();
        }

        //加载一个网页
        holder.chartView.loadUrl("file:///android_asset/ChartLine.html");

        // The final holder copy and the final position let the anonymous client capture them.
        // Because the page is reloaded on every bind, a recycled row redraws with its new
        // position's data.
        final ChartViewHolder chartHolder = holder;
        // EChartsData exists only after the page has loaded, which is why the data call waits for
        // onPageFinished instead of following loadUrl directly.
        holder.chartView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完WebView初始化Chart数据
                chartHolder.chartView.loadUrl("javascript:EChartsData(" + dataList.get(position) + ")");
            }
        });
        holder.chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Height is 300 dp in pixels and width fills the parent; a density of 2.0 gives 600 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (300 * density));
        holder.chartView.setLayoutParams(lp);

        return view;
    }

    class ChartViewHolder {
        BridgeWebView chartView;
    }
}

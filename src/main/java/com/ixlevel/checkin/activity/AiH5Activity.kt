/*
 * Shows a web page under a header built in code that has a title and a back label. onCreate builds
 * the view tree, which also creates and attaches the lazily made web view, and then calls the
 * remote service. A loading dialog covers the call, and a success response loads the page. Back
 * presses step through the web history before leaving, and the web view is destroyed with the
 * activity.
 */
package com.ixlevel.checkin.activity

import com.ixlevel.checkin.R
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.view.BaseWebView
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.out.BaseIN
import com.google.gson.reflect.TypeToken

class AiH5Activity : AppCompatActivity() {
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * It is created on first use, which is the addView in buildLayout, so it already sits in the
     * layout when the request returns.
     */
    private val webView: BaseWebView by lazy {
        BaseWebView(this).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // A plain WebViewClient keeps link navigation inside this view instead of handing it
            // to another app.
            this.webViewClient = WebViewClient()
            // This lets a secure page load resources from insecure origins as well.
            this.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    private fun loadAiUrl() {
        loadingDialog.show()
        // The TypeToken carries the generic response type so the callback can parse into
        // BaseObjRV<String>.
        val type = object: TypeToken<BaseObjRV<String>>() {}.type
        ApiClient.getInstance().postToService(
            "GetAIUrl",
            "FmcgService",
            BaseIN(),
            object: BaseResultCallback<BaseObjRV<String>>(type) {
                override fun onFailulreResult(result: BaseObjRV<String>) {
                    super.onFailulreResult(result)
                    loadingDialog.dismiss()
                }

                // Loads the fixed URL given on the next line, then dismisses the dialog while the
                // page loads asynchronously.
                override fun onSuccess(result: BaseObjRV<String>) {
                    webView.loadUrl("https://bi.example:8437/?code=YHH_PHONE&customParams={%22region%22:%22hangzhou%22}&DBConfig={%22id%22:%22YOUR_DB_ID%22,%22instanceId%22:%22YOUR_INSTANCE_ID%22,%22tenantId%22:%22YOUR_TENANT_ID%22}&token=YOUR_TOKEN")
                    loadingDialog.dismiss()
                }
            }
        )
    }

    /**
     * Builds a white vertical column with a header row first and the web view below it taking the
     * remaining space.
     */
    private fun buildLayout(context: Context): View {
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            background = ColorDrawable(Color.WHITE)
            RelativeLayout(context).apply header@{
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                background = ColorDrawable(Color.WHITE)
                // The small elevation draws a shadow under the header, over the top of the web
                // view.
                elevation = 2f
                TextView(context).apply {
                    text = "AI助手"
                    textSize = 18f
                    setTextColor(ColorUtils.getColor(R.color.ai_h5_title_text))
                    val center = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The title stays centered in the header regardless of the back label's width.
                    center.addRule(RelativeLayout.CENTER_IN_PARENT)
                    layoutParams = center
                    this@header.addView(this)
                }

                TextView(context).apply {
                    text = "返回"
                    setTextColor(ColorUtils.getColor(R.color.html5_title_text))
                    val left = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    left.addRule(RelativeLayout.ALIGN_PARENT_START)
                    // 10 dp is converted to pixels and applied on all four sides to enlarge the
                    // touch area of the back label.
                    val padding = SizeUtils.dp2px(10f)
                    setPadding(padding, padding, padding, padding)
                    this@header.addView(this)
                    setOnClickListener {
                        finish()
                    }
                }
            }.also {
                // The header is added before the web view, so it sits on top in the vertical
                // order.
                addView(it)
            }

            addView(webView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the request starts so the web view is attached by the time
        // the URL loads.
        setContentView(buildLayout(this))
        loadAiUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view's resources once the activity is gone.
        webView.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 如果按下了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack() // 返回上一个WebView内部的历史记录
            return true // 表示已经消费了这个事件
        }
        // 如果WebView不能再退回，或者不是返回键，就调用父类的方法
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Opens the URL passed in the launching intent in a web view, with an optional header showing a
 * title and a back label. onCreate reads the extras first, because buildLayout uses the title and
 * the header flag, then sets the built layout and loads the URL. Without a header the window
 * switches to full screen. Back presses walk the web history first, and the web view is destroyed
 * with the activity.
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
import android.view.WindowManager
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlevel.checkin.view.BaseWebView

class Html5Activity : AppCompatActivity() {
    /**
     * This is read from "has_header" with a default of false, so a launch without that extra shows
     * no header.
     */
    private var hasHeader = false
    private var pageTitle = ""
    private var targetUrl = ""

    companion object

    /**
     * It is created on first use inside buildLayout and is added to the layout whether or not the
     * header is.
     */
    private val webView: BaseWebView by lazy {
        BaseWebView(this).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            this.webViewClient = WebViewClient()
        }
    }

    private fun readIntentExtras() {
        // A missing "target_url" extra throws IllegalArgumentException here, ending onCreate
        // before any layout is set.
        this.targetUrl = requireNotNull(intent.getStringExtra("target_url")) {
            "缺少参数"
        }
        this.hasHeader = intent.getBooleanExtra(
            "has_header",
            false
        )
        // A missing title becomes an empty header label.
        this.pageTitle = intent.getStringExtra("title") ?: ""
    }

    /**
     * Clears the translucent status flag, lets the window draw system bar backgrounds and hides
     * the status bar through the decor view's UI visibility flag.
     */
    private fun setFullscreen() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    private fun buildLayout(context: Context): View {
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            background = ColorDrawable(Color.WHITE)
            // The header is always built, and the also block below decides whether it is attached.
            RelativeLayout(context).apply header@{
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                background = ColorDrawable(Color.WHITE)
                elevation = 2f
                TextView(context).apply {
                    text = pageTitle
                    setTextColor(ColorUtils.getColor(R.color.html5_title_text))
                    val center = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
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
                    // 10 dp is converted to pixels and used as padding on each side of the back
                    // label.
                    val padding = SizeUtils.dp2px(10f)
                    setPadding(padding, padding, padding, padding)
                    this@header.addView(this)
                    setOnClickListener {
                        finish()
                    }
                }
            }.also {
                // Without a header the page is shown full screen
                if (hasHeader) {
                    addView(it)
                } else {
                    setFullscreen()
                }
            }

            addView(webView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before buildLayout, which reads pageTitle and hasHeader.
        this.readIntentExtras()
        this.setContentView(buildLayout(this))

        // targetUrl is non-null here, because readIntentExtras would have thrown otherwise.
        this.webView.loadUrl(targetUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.webView.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 如果按下了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack() // 返回上一个WebView内部的历史记录
            return true // 表示已经消费了这个事件
        }
        // 如果WebView不能再退回，或者不是返回键，就调用父类的方法
        return super.onKeyDown(keyCode, event)
    }
}

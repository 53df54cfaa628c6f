/*
 * Shows a web page whose URL is fetched from a remote service. onCreate sets the layout, wires the
 * back label and starts the fetch. A loading dialog covers the request, and on success the
 * returned URL is handed to an AgentWeb instance hosted in the layout's web container. The two
 * nested client classes are passed to that instance and only log page starts and titles.
 */
package com.ixlevel.checkin.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlevel.checkin.R
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.out.BaseIN
import com.google.gson.reflect.TypeToken
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

class AiAgentWebActivity : AppCompatActivity() {
    /**
     * It is assigned only when loadWeb runs after a successful fetch, and being lateinit, it
     * throws if read before then.
     */
    private lateinit var agentWeb: AgentWeb ;
    /**
     * It is lazy so the dialog is built on its first show, once the activity exists as a context.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private val webClient = WebPageClient()
    private val chromeClient = TitleChromeClient()

    private fun fetchAiUrl() {
        loadingDialog.show()
        // The TypeToken keeps the full generic type BaseObjRV<String> so the callback can parse
        // the response into it.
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

                // Obj carries the page URL, and the dialog is dismissed only after loadWeb has set
                // the page up.
                override fun onSuccess(result: BaseObjRV<String>) {
                    loadWeb(result.Obj!!)
                    loadingDialog.dismiss()
                }
            }
        )
    }

    private fun initBackButton() {
        this.findViewById<TextView>(R.id.tv_back).setOnClickListener {
            this.finish()
        }
    }

    
    /**
     * Hosts the web view in the R.id.web container at full size, with the default progress
     * indicator, both clients, an error layout for main-frame failures, strict security checks,
     * the ASK way for opening other pages and unknown-URL interception. go then starts loading the
     * URL.
     */
    private fun loadWeb(url: String) {
        val web = AgentWeb.with(this)
                            .setAgentWebParent(this.findViewById<LinearLayout>(R.id.web), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            .useDefaultIndicator()
                            .setWebChromeClient(this.chromeClient)
                            .setWebViewClient(webClient)
                            .setMainFrameErrorView(R.layout.agent_web_error_page, -1)
                            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                            .interceptUnkownUrl()
                            .createAgentWeb()
                            .ready()
                            .go(url)
        agentWeb = web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_ai_agent_web)
        this.initBackButton()
        this.fetchAiUrl()
    }

    private class WebPageClient: WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    private class TitleChromeClient: WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Log.i needs a non-null message, so a missing title is logged as an empty string.
            Log.i("Info", title ?: "");
        }
    }
}

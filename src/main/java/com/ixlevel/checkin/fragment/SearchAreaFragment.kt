/*
 * Lets the user pick a city, type a keyword and page through POI search results in a list, then
 * hands a tapped result to setResult. validateInput checks the input and also stores the keyword
 * on PoiSearchPresenter. The search button and pull-to-refresh then clear the adapter and call
 * resetAndSearch, and scrolling near the end calls loadNextPage. The presenter answers through the
 * PoiSearchView callbacks setLoading and showPois. SearchResultAdapter calls back into bindPoiItem
 * for every row.
 */
package com.ixlevel.checkin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.services.core.PoiItem
import com.ixlevel.checkin.R
import com.ixlevel.checkin.callback.PoiSearchView
import com.ixlevel.checkin.poi.PoiSearchPresenter
import com.ixlevel.checkin.utils.LoadMoreScrollListener
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.PickCityDialog
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.ixlevel.checkin.view.search.SearchBar

class SearchAreaFragment : BaseFragment(), PoiSearchView {
    /**
     * Lazy, so requireContext is first read when setupViews attaches the adapter after the view
     * exists; it starts empty and showPois appends to it.
     */
    private val searchAdapter by lazy { SearchResultAdapter(this@SearchAreaFragment, requireContext(), R.layout.item_search_result, ArrayList()) }
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }
    private val presenter by lazy { PoiSearchPresenter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_area, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingDialog.show()
        } else {
            // Ending a load also stops the pull-to-refresh spinner, whether the search button or a
            // swipe started the load.
            loadingDialog.hide()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swl_area).isRefreshing = false
        }
    }

    override fun showPois(list: List<PoiItem>) {
        // An empty page only shows the no-data image and leaves the items already in the adapter
        // in place.
        if (list.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.iv_no_data).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_no_data).visibility = View.GONE

            // This appends rather than replaces, so pages from loadNextPage add up; a fresh search
            // clears the adapter first.
            searchAdapter.add(list)
        }
    }

    private fun setupViews() {
        // The city is read from the "city" argument. Missing arguments or a missing key give an
        // empty string, which keeps the label as laid out and makes validateInput ask for a city.
        presenter.city = arguments?.getString("city", "") ?: ""
        if (presenter.city.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_city).text = presenter.city
        }

        val manager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_area).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv_area).adapter = searchAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_area).addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        requireView().findViewById<SearchBar>(R.id.sb_city).setBackColor(true)
        requireView().findViewById<SearchBar>(R.id.sb_city).editText.hint = "请输入搜索地址"

        requireView().findViewById<LinearLayout>(R.id.ll_city).setOnClickListener {
            showCityPicker()
        }

        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            if (validateInput()) {
                // Only the button path raises the dialog; the later setLoading(false) dismisses
                // it.
                setLoading(true)

                searchAdapter.clear()

                presenter.resetAndSearch()
            }
        }

        // A swipe already shows its own spinner, so no dialog is raised here. On bad input the
        // spinner is stopped by hand because no search will call setLoading(false).
        requireView().findViewById<SwipeRefreshLayout>(R.id.swl_area).setOnRefreshListener {
            if (validateInput()) {
                searchAdapter.clear()

                presenter.resetAndSearch()
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swl_area).isRefreshing = false
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_area).addOnScrollListener(object : LoadMoreScrollListener(manager) {
            override fun onLoadMore() {
                // The keyword kept on the presenter is the one that produced the earlier pages, so a
                // next page continues that query rather than whatever is typed now.
                if (presenter.keyword.isNotEmpty() && presenter.city.isNotEmpty()) {
                    presenter.loadNextPage()
                }
            }
        })
    }

    private fun showCityPicker() {
        // The picked city updates both the label and presenter.city, but no new search starts
        // until the user asks for one.
        PickCityDialog(requireContext()) {
            requireView().findViewById<TextView>(R.id.tv_city).text = it.name
            presenter.city = it.name
        }.show()
    }

    private fun validateInput(): Boolean {
        // The keyword is stored on the presenter as a side effect, so every search first reads it
        // from here.
        presenter.keyword = (requireView().findViewById<SearchBar>(R.id.sb_city)).text.trim().toString()
        // The text is trimmed first, so input made only of whitespace counts as empty.
        if (presenter.keyword.isEmpty()) {
            showToast("请输入搜索地址")
            return false
        }

        if (presenter.city.isEmpty()) {
            showToast("请选择城市")
            return false
        }

        return true
    }

    companion object

    internal fun bindPoiItem(holder: ViewHolder, b: PoiItem) {
        holder.setText(R.id.tv_name, b.title)
        holder.setText(R.id.tv_address, b.snippet)

        // Tapping a row puts the whole PoiItem in a Bundle under "search_result", passes it to
        // setResult and then calls finish.
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("search_result", b)
            setResult(bundle)
            finish()
        }
    }
}

/*
 * Gives data-binding fragments one place to inflate and hold their binding, with hooks for
 * subclasses to fill in. baseBind is assigned in onCreateView and then read by binding, by
 * onViewCreated and by subclasses. Reading it before onCreateView throws, because a lateinit
 * property has no value until it is assigned.
 */
package com.ixlevel.checkin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

/**
 * Base fragment whose layout (getLayoutId) is inflated through data binding. onFragmentCreate runs
 * in onCreate (arguments are there, no view yet); initView and then initData run once the view
 * and its binding exist.
 */
abstract class BaseViewDataBindingFragment<B : ViewDataBinding> : BaseKFragment() {

    protected lateinit var baseBind: B

    protected val binding: B
        get() = baseBind

    abstract fun getLayoutId(): Int

    open fun onFragmentCreate() {}

    open fun initView() {}

    open fun initData() {}

    fun requireHostActivity(): FragmentActivity = requireActivity()

    fun requireHostContext(): Context = requireContext()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFragmentCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        baseBind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return baseBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding follows the view's lifecycle, so LiveData in the layout stops updating once
        // the view is destroyed. It is set before initView, so bindings made there already observe
        // it.
        baseBind.lifecycleOwner = viewLifecycleOwner
        initView()
        initData()
    }
}

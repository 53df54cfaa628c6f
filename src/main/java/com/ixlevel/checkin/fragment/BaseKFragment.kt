/*
 * Collects navigation helpers for fragments. Each start variant builds an Intent for
 * ContainerActivity that carries the target fragment's class name under "fragment" and its
 * arguments under "bundle", then launches it either plainly or for a result. The
 * setResultAndFinish overloads all lead to the Intent version, which sets the host activity's
 * result and finishes it.
 */
package com.ixlevel.checkin.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.newhh.base.ContainerActivity
import kotlin.reflect.KClass

/**
 * 这个类里面  只写跳转相关的业务逻辑
 */
open class BaseKFragment : BasestFragment() {

    /**
     * Instantiates the class by reflection through its no-argument constructor, so the target must
     * have one. The given bundle replaces any arguments, and defaults to an empty one.
     */
    fun getFragmentByName(name: KClass<out Fragment>, bundle: Bundle = bundleOf()): Fragment {
        val fragment = name.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }

    protected fun startFragment(fragment: KClass<out Fragment>, bundle: Bundle = Bundle()) {
        val intent = Intent(getActivity(), ContainerActivity::class.java)
        intent.putExtra("fragment", fragment.java.name)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }
    /**
     * Takes a raw class name, so unlike the KClass overload, a misspelled name is not caught at
     * compile time.
     */
    protected fun startFragment(fragmentName: String, bundle: Bundle = Bundle()) {
        val intent = Intent(getActivity(), ContainerActivity::class.java)
        intent.putExtra("fragment", fragmentName)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }
    protected fun startFragmentResult(
        fragment: KClass<out Fragment>,
        requestCode: Int,
        bundle: Bundle = Bundle()
    ) {
        val intent = Intent(getActivity(), ContainerActivity::class.java)
        intent.putExtra("fragment", fragment.java.name)
        intent.putExtra("bundle", bundle)
        // Called on the fragment itself, so the result comes back to this fragment's
        // onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode)
    }
    /**
     * Builds the same Intent as startFragment but does not start it, so the caller can add extras
     * or launch it itself.
     */
    fun assemblyIntent(fragment: KClass<out Fragment>, bundle: Bundle = Bundle()): Intent {
        val intent = Intent(getActivity(), ContainerActivity::class.java)
        intent.putExtra("fragment", fragment.java.name)
        intent.putExtra("bundle", bundle)
        return intent
    }
    /** Currently does nothing. */
    fun startOrderDetailFragmentResult(pageType: Int, vchcode: Int, vchType: Int, eType: Int = 0) {
    }
    /** Currently does nothing. */
    fun startOrderDetailFragment(vchcode: Int, vchType: Int) {
    }

    fun setResultAndFinish(resultCode: Int, data: Bundle) {
        // Copies the bundle's entries into the extras of a new Intent before delegating.
        val resultIntent = Intent().putExtras(data)
        setResultAndFinish(resultCode, resultIntent)
    }

    fun setResultAndFinish(data: Bundle) {
        // Uses 1000 as the result code for callers that only pass data.
        setResultAndFinish(1000, data)
    }

    fun setResultAndFinish(resultCode: Int, data: Intent) {
        // When the fragment is not attached, activity is null, so both calls are skipped.
        activity?.setResult(resultCode, data)
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

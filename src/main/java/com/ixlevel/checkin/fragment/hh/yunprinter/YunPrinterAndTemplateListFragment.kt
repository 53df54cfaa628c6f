/*
 * Shows a list of printers and a list of templates, lets the user pick one of each, and sends the
 * print request through the view model. The arguments are read in onCreate, before any view
 * exists, so the view model already holds the printer entity when the observers attach. The view
 * setup then wires the click handlers, the LiveData observers and both recycler views. Picking a
 * printer reloads the template list for that printer's type, and the action button uses the same
 * type checks to choose between print and printBill.
 */
package com.ixlevel.checkin.fragment.hh.yunprinter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.CheckItemBinding
import com.ixlevel.checkin.entity.hh.YunPrinterEntity
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.LoadingDialog

class YunPrinterAndTemplateListFragment : BasestFragment() {

    private lateinit var mBinding: CheckItemBinding
    private val viewModel by viewModels<YunPrinterAndTemplateListViewModel>()
    private val printAdapter by lazy { YunPrinterAndTemplateListAdapter() }
    private val templateAdapter by lazy { YunPrinterAndTemplateListAdapter() }
    /**
     * Lazy, so requireActivity() runs only on first show, after the fragment is attached.
     */
    private val loadingDialog by lazy { LoadingDialog(requireActivity()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If inflation throws, the host activity is finished and the base fragment's view is
        // returned in place of the binding root.
        try {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_yun_printer_and_template_list, viewGroup, false)
            return mBinding.root
        } catch (e: java.lang.Exception) {
            requireActivity().finish()
        }
        return super.onCreateView(inflater, viewGroup, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initEvent() {
        mBinding.itemLayout.setOnClickListener { requireActivity().finish() }
        mBinding.actionButton.setOnClickListener {
            // When canPrint is false, nothing else runs, so the default-print checkbox is not
            // saved either.
            if(viewModel.canPrint().not())return@setOnClickListener
            viewModel.setAutoSelect(mBinding.cbDefaultPrint.isChecked)
            // Type two is the printer type whose click loads Bluetooth templates; both selected
            // ids go to print as ints along with a context.
            if (printAdapter.hasSelectedTypeTwo()) {
               viewModel.print(
                    requireContext(),
                    templateAdapter.getSelectedIdAsInt(),
                    printAdapter.getSelectedIdAsInt()
                )
            } else {
                val cloudTemplateId = templateAdapter.getSelectedIdAsInt()
                val styleTemplateId = templateAdapter.getSelectedId()
                val printerId: Int = printAdapter.getSelectedIdAsInt()
                // For type five or all-round mode, the template's raw selected id goes to
                // printBill as attachFileIds; otherwise the int id is passed as the second
                // argument.
                if (printAdapter.hasSelectedTypeFive() || viewModel.getAllRoundEnabled()) {
                    viewModel.printBill(printerId, attachFileIds = styleTemplateId)
                } else {
                    viewModel.printBill(printerId, cloudTemplateId)
                }
            }
        }
    }

    private fun applyArguments() {
        // Reads the parcelable under the key "YunPrinterEntity"; if it is missing, the view model
        // is left unset.
        arguments?.getParcelable<YunPrinterEntity>("YunPrinterEntity")?.let {
            viewModel.setPrinterEntity(it)
        }
    }

    private fun observeViewModel() {
        viewModel.getPrinters().observe(viewLifecycleOwner) { printAdapter.submitList(it) }
        viewModel.getTemplates().observe(viewLifecycleOwner) { templateAdapter.submitList(it) }
        viewModel.getErrorMessage().observe(viewLifecycleOwner, MessageObserver())
        viewModel.globalLoading.observe(viewLifecycleOwner) {
            // A single lazily built dialog follows the shared loading flag, shown on true and
            // dismissed on false.
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        }
        viewModel.getHintMessage().observe(viewLifecycleOwner) { mBinding.tvSelectTemplateTips.text = it }
    }

    private fun initRecycleView() {
        with(mBinding.rvPrint) {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = printAdapter
        }
        with(mBinding.rvTemplate) {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = templateAdapter
        }
        // Reload the template list according to the selected printer type
        printAdapter.onItemClickListener = {
            when (it) {
                // The listener receives the selected printer's type: 2 loads Bluetooth templates
                // and 5 loads style templates. Any other type loads style or cloud templates
                // depending on the all-round flag, mirroring the branches in the action button.
                2 -> viewModel.loadBlueToothTemplates()
                5 -> viewModel.loadStyleTemplates()
                else -> {
                    if (viewModel.getAllRoundEnabled()) {
                        viewModel.loadStyleTemplates()
                    } else {
                        viewModel.loadCloudTemplates()
                    }
                }
            }
        }
    }

    fun initView() {
        initEvent()
        observeViewModel()
        initRecycleView()
    }

    class MessageObserver<T> : Observer<T> {
        override fun onChanged(value: T) {
            // The value is cast to String, so posting a non-String error value would throw a
            // ClassCastException here.
            ToastUtils2.showShortToast(value as String)
        }
    }
}

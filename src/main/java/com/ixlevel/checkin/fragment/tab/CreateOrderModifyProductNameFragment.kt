/*
 * Settings screen with two switches whose states are kept in MMKV under
 * CreateOrderProductNameAddStandard and CreateOrderProductNameAddType, both defaulting to false.
 * launch opens it inside ContainerActivity by passing this class name and an empty bundle. init
 * then loads the stored flags and writes each toggle straight back, with no separate save step.
 */
package com.ixlevel.checkin.fragment.tab

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.SwitchRowBinding
import com.ixlevel.checkin.newhh.base.ContainerActivity
import com.ixlevel.checkin.newhh.base.VBBaseFragment
import com.ixlevel.checkin.utils.MmkvUtils

class CreateOrderModifyProductNameFragment : VBBaseFragment<SwitchRowBinding>() {
    companion object {
        @JvmStatic
        fun launch(fragment: Fragment) {
            val context = fragment.context
            val intent = Intent(context, ContainerActivity::class.java)
            intent.putExtra("fragment", CreateOrderModifyProductNameFragment::class.java.name)
            val bundle = Bundle()
            intent.putExtra("bundle", bundle)
            fragment.startActivity(intent)
        }
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        mBinding.labelText.setOnClickListener {
            finish()
        }
        // Checked states are set before the listeners are attached, so loading the stored values
        // does not write them back again.
        mBinding.sbStandard.isChecked = MmkvUtils.getBoolean("CreateOrderProductNameAddStandard", false)
        mBinding.sbType.isChecked = MmkvUtils.getBoolean("CreateOrderProductNameAddType", false)


        mBinding.sbType.setOnCheckedChangeListener { _, check ->
            MmkvUtils.putBoolean("CreateOrderProductNameAddType", check)
        }
        mBinding.sbStandard.setOnCheckedChangeListener { _, check ->
            MmkvUtils.putBoolean("CreateOrderProductNameAddStandard", check)
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_create_order_modify_product_name
}

/*
 * A fragment that only supplies the fragment_system_permission layout. Its init and companion are
 * empty, so no views are wired up.
 */
package com.ixlevel.checkin.fragment.tab

import android.os.Bundle
import android.view.View
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ImageListBinding
import com.ixlevel.checkin.newhh.base.VBBaseFragment

class SystemPermissionFragment :VBBaseFragment<ImageListBinding>(){
    companion object{

    }

    override val layoutId: Int = R.layout.fragment_system_permission
    override fun init(view: View, savedInstanceState: Bundle?) {

    }



}

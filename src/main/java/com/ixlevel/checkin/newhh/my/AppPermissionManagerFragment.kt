/*
 * Shows a list of permission groups, each marked as granted or not, and lets the user request a
 * group that is not yet granted by tapping its row. The companion's start opens ContainerActivity
 * with this class's name under "fragment" and an empty Bundle under "bundle". onCreateView
 * inflates the binding, then onViewCreated creates RxPermissions and calls initView. initView
 * calls initEvent, which wires the clicks and submits the items to PermissionManagerAdapter. Each
 * item's status is read through rxPermissions while the list is built, so rxPermissions must be
 * assigned before initView runs. A granted request flips that item's status in place and redraws
 * its row.
 */
package com.ixlevel.checkin.newhh.my

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemPermissionManagerBinding
import com.ixlevel.checkin.databinding.RecyclerListBinding
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.newhh.base.ContainerActivity
import com.ixlevel.checkin.newhh.my.AppPermissionManagerFragment.Companion.PermissionManagerEntity
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.tbruyelle.rxpermissions2.RxPermissions

class AppPermissionManagerFragment : BasestFragment() {

    private lateinit var mBinding: RecyclerListBinding

    companion object {
        /**
         * 启动
         */
        fun start(fragment: Fragment) {
            fragment.startActivity(
                Intent(fragment.context, ContainerActivity::class.java).apply {
                    putExtra("fragment", AppPermissionManagerFragment::class.java.name)
                    putExtra("bundle", Bundle())
                }
            )
        }


        /**
         * One row of the list: a title, a description and the permissions it covers. status is
         * mutable so a successful request can flip it on the same object the adapter already
         * holds.
         */
        data class PermissionManagerEntity(
            val title: String,
            var status: Boolean,
            val permission: List<String>,
            val des: String,
        )
    }

    /**
     * Created on first use; initEvent and initView must both use this single instance so the click
     * handler and the RecyclerView share it.
     */
    private val adapter: PermissionManagerAdapter by lazy { PermissionManagerAdapter() }

    /**
     * Assigned in onViewCreated; reading it before then, as getPermissionItems does through
     * areAllGranted, throws UninitializedPropertyAccessException.
     */
    private lateinit var rxPermissions: RxPermissions

    /**
     * Builds the five permission groups fresh on each call. Each status is computed from the same
     * list later passed as permission, so the label matches what a tap would request.
     */
    private fun getPermissionItems() = listOf(
        PermissionManagerEntity(
            title = "访问SD卡、照片、媒体内容等文件",
            status = areAllGranted(
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ),
            permission = listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            des = "此权限允许app将数据存入或读取，以保证一些基础功能的使用，如app离线照片、APP挂单存储及读取、上传图片、APP日志文件等"
        ),
        PermissionManagerEntity(
            title = "访问手机位置信息",
            status = areAllGranted(
                listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
            ),
            permission = listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            ),
            des = "位置上报、门店签到签退、手机考勤、门店标注等功能模块"
        ),
        PermissionManagerEntity(
            title = "相机权限",
            status = areAllGranted(listOf(Manifest.permission.CAMERA)),
            permission = listOf(Manifest.permission.CAMERA),
            des = "位置上报、门头拍照、个人信息、巡店拍照等功能模块"
        ),
        PermissionManagerEntity(
            title = "设备蓝牙状态",
            status = areAllGranted(
                listOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
            ),
            permission = listOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            ),
            des = "当需要外置硬件设备如打印机等功能时，需授权蓝牙权限"
        ),
        PermissionManagerEntity(
            title = "APP自启动和关联启动",
            status = areAllGranted(listOf(Manifest.permission.RECEIVE_BOOT_COMPLETED)),
            permission = listOf(Manifest.permission.RECEIVE_BOOT_COMPLETED),
            des = "当您使用示例手机版“分享”功能时，QQ、微信等第三方应用将可能自行启动；当您使用“高级定位”功能时，高德、百度地图等第三方应用将可能自行启动，或示例手机版后台会后台唤醒；当您使用APP涉及到“系统”功能时，通讯录、拨号界面、相机、图库、设置页等第三方应用将可能自行启动。"
        ),
    )

    private fun initEvent() {
        mBinding.emptyText.setOnClickListener(
            ThrottleOnClickListener {
                requireActivity().finish()
            }
        )

        // Rows that are already granted ignore taps. For an ungranted row the whole group is
        // requested at once, e.g. all seven location-related permissions for the second row.
        adapter.onItemClickListener = { item, position ->
            if (!item.status) {
                requestPermissionsWithCallbacks(
                    this,
                    item.permission.toTypedArray(),
                    "APP运行需要以下权限",
                    {
                        // The list still holds the same object, so the ListAdapter sees no new
                        // list to diff; notifyItemChanged forces only that row to rebind and show
                        // the granted label.
                        item.status = true
                        adapter.notifyItemChanged(position)
                    },
                    {
                        ToastUtils2.showShortToast("未获取到权限")
                    }
                )
            }
        }

        // Status values are taken as of this call; permissions changed elsewhere are not reflected
        // until the fragment's view is created again.
        adapter.submitList(getPermissionItems())
    }

    /***
     * 检查所有的权限是否已授权
     */
    private fun areAllGranted(list: List<String>): Boolean {
        // An empty list counts as fully granted.
        if (list.isEmpty()) return true
        // Stops at the first permission that is not granted. For example, with READ granted and
        // WRITE denied, the storage row reports false on its second check.
        for (item in list) {
            when (rxPermissions.isGranted(item)) {
                true -> continue
                else -> return false
            }
        }
        return true
    }

    /***
     * 请求权限的方法，封装了rx_permission
     */
    @SuppressLint("CheckResult")
    private fun requestPermissionsWithCallbacks(
        fragment: Fragment,
        permissions: Array<String>,
        message: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        // RxPermissions emits true only when every permission in the array was granted; any
        // refusal emits false, which selects onDenied.
        rxPermissions
            .request(*permissions)
            .subscribe {
                if (it) onGranted.invoke() else onDenied.invoke()
            }
    }

    fun initView() {
        // Runs before the adapter is attached to the RecyclerView; submitList works either way,
        // and the rows appear once the adapter is set below.
        initEvent()

        mBinding.rv.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AppPermissionManagerFragment.adapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If inflation throws, the host activity is finished and the base implementation's view is
        // returned. mBinding stays unassigned in that case.
        return try {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_permission_manager, container, false)
            mBinding.root
        }catch (e: Exception){
            requireActivity().finish()
            super.onCreateView(inflater, container, savedInstanceState)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede initView, since building the items checks permissions through this
        // instance.
        rxPermissions = RxPermissions(requireActivity())
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class PermissionManagerAdapter :
        ListAdapter<PermissionManagerEntity, PermissionManagerAdapter.ViewHolder2>(DIFF_CALLBACK) {
        /**
         * Defaults to a no-op so a row tapped before initEvent sets the handler does nothing.
         */
        var onItemClickListener: (PermissionManagerEntity, Int) -> Unit = { _, _ -> }

        companion object {
            private val DIFF_CALLBACK =
                object : DiffUtil.ItemCallback<PermissionManagerEntity>() {

                    // Both checks compare only status. Two entries with the same status are
                    // treated as the same item whatever their titles.
                    override fun areItemsTheSame(
                        oldItem: PermissionManagerEntity,
                        newItem: PermissionManagerEntity
                    ) = oldItem.status == newItem.status

                    override fun areContentsTheSame(
                        oldItem: PermissionManagerEntity,
                        newItem: PermissionManagerEntity
                    ) = oldItem.status == newItem.status
                }
        }

        override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
            holder.bind(getItem(position), onItemClickListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder2(ItemPermissionManagerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        class ViewHolder2(private val binding: ItemPermissionManagerBinding) :
            RecyclerView.ViewHolder(binding.root) {

            @SuppressLint("SetTextI18n")
            fun bind(
                item: PermissionManagerEntity,
                onItemClickListener: (PermissionManagerEntity, Int) -> Unit
            ) {
                // Shows the "granted" label when status is true and the "not granted" label
                // otherwise.
                binding.tvStatus.text =
                    if (item.status) "已授权" else "未授权"

                binding.tvTitle.text = item.title
                binding.tvDes.text = item.des

                // The position is read when the tap happens, not when the row is bound, so it
                // follows the row's current place in the adapter.
                binding.root.setOnClickListener {
                    onItemClickListener(item, bindingAdapterPosition)
                }
            }
        }
    }

}

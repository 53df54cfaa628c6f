/*
 * Shows a bottom sheet with linked province and city wheels built from a JSON asset, and passes
 * the chosen City to the callback when the user confirms. Picking a province refills the shared
 * city adapter and re-fires the city wheel's selection, which then records selectCity.
 * selectCities and selectCity are written only by the two wheel listeners and read by the confirm
 * button.
 */
package com.ixlevel.checkin.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.City
import com.ixlevel.checkin.entity.CityCode
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.NoSuchElementException

/**
 * 省市选择弹窗
 */
@SuppressLint("InflateParams")
class PickCityDialog(context: Context, private val action: (City) -> Unit) :
    BottomSheetDialog(context, R.style.BottomDialogTheme) {


    /**
     * Parsed on first access, which happens in setWheelView during init, so a missing or malformed
     * asset fails while the dialog is being built.
     */
    private val cityCodeList by lazy {
        val json = context.assets.open("CityCode.json").bufferedReader().use {
            it.readText()
        }

        Gson().fromJson<List<CityCode>>(json, object : TypeToken<List<CityCode>>() {}.type)
    }

    /**
     * Both are lateinit, and the city listener indexes selectCities, so the province listener must
     * run before it.
     */
    private lateinit var selectCities: List<City>
    private lateinit var selectCity: City

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_city, null)

        val wvProvince = view.findViewById<WheelView>(R.id.wv_province)
        val wvCity = view.findViewById<WheelView>(R.id.wv_city)

        setWheelView(wvProvince, wvCity)

        view.findViewById<TextView>(R.id.tv_back).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Reading selectCity before the city listener has set it throws
            // UninitializedPropertyAccessException.
            action(selectCity)
            dismiss()
        }

        // Must come before disableDrag, because the view was inflated with a null root and only
        // gets a parent once it is set as content.
        setContentView(view)
        //使dialog不能手动滑动关闭
        disableDrag(view)
    }

    private fun disableDrag(view: View) {
        val parent = view.parent
        if (parent is View) {
            val behavior = BottomSheetBehavior.from(parent)
            behavior.setSkipCollapsed(true)
            behavior.setHideable(true)
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // Whenever a drag starts, it is immediately overridden by forcing the
                        // state to 4.
                        behavior.setState(4)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    /**
     * 设置省市滚轮
     */
    private fun setWheelView(wvProvince: WheelView, wvCity: WheelView) {
        // Its list is refilled in place by setData on each province pick, so the city wheel keeps
        // this same adapter.
        val cityAdapter = ArrayWheelAdapter(mutableListOf("北京"))

        //省级滚轮
        val provinceAdapter = ArrayWheelAdapter(
            cityCodeList.map { it.provice }.toMutableList()
        )
        wvProvince.adapter = provinceAdapter
        //省级滚轮监听
        wvProvince.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The first entry with a matching province name wins, so with duplicate names the
                // earlier entry's cities are shown.
                for (cityCode in cityCodeList) {
                    if (cityCode.provice == cityCodeList[index].provice) {
                        //城市滚轮
                        selectCities = cityCode.city
                        cityAdapter.setData(selectCities.map { it.name })
                        wvCity.invalidate()
                        //滚轮刷新
                        wvCity.onItemSelected()
                        return
                    }
                }
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }
        }

        //城市滚轮
        wvCity.adapter = cityAdapter
        //城市滚轮监听
        wvCity.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The adapter holds the names of selectCities in the same order, so index maps
                // directly to a City.
                selectCity = selectCities[index]
            }
        }

        //滚轮刷新
        wvProvince.onItemSelected()
        // The province wheel goes first because the city listener reads selectCities, which only
        // the province listener sets.
        wvCity.onItemSelected()
        //开启循环滚动
        wvCity.isCyclic = true
        wvProvince.isCyclic = true
        //设置可见条目数为4
        wvCity.setItemsVisibleCount(4)
        wvProvince.setItemsVisibleCount(4)
    }

    /**
     * Wraps the given list without copying it, and getItem throws for any index outside 0 until
     * size.
     */
    class ArrayWheelAdapter(private val list: MutableList<String>) : WheelAdapter<String> {

        override fun getItemsCount(): Int {
            return list.size
        }

        fun setData(data: List<String>) {
            list.clear()
            list.addAll(data)
        }

        override fun getItem(index: Int): String {
            return list[index]
        }

        /**
         * Returns -1 when the string is absent.
         */
        override fun indexOf(o: String): Int {
            return list.indexOf(o)
        }
    }

}

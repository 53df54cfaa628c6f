/*
 * Forwards the chosen position together with the list captured at construction. The fragment
 * therefore resolves the position against the list the menu actually showed.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth;

import com.ixlevel.checkin.vo.in.TelPrintTemplateModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The template chosen in HHPrintSettingFragment's template menu, handed to the screen with the
 * list the menu was built from.
 */
class TemplateSelectListener implements Function1<Integer, Unit> {
    private final HHPrintSettingFragment fragment;
    /**
     * The position indexes into this list, not into whatever list the fragment holds later.
     */
    private final List<TelPrintTemplateModel> templateList;

    TemplateSelectListener(HHPrintSettingFragment fragment, List<TelPrintTemplateModel> templateList) {
        this.fragment = fragment;
        this.templateList = templateList;
    }

    @Override
    public Unit invoke(Integer position) {
        return fragment.onTemplateSelected(templateList, position);
    }
}

/*
 * Reply for print template lists: one page of template models plus a flag telling whether a
 * further page exists.
 */
package com.ixlevel.checkin.vo.in;

import java.util.List;

public class GetPrintTemplateListRv extends BaseReturnValue {

    /**
     * Stores both arguments as given; the list is kept by reference, not copied, and null is
     * accepted.
     */
    public GetPrintTemplateListRv(Boolean hasNext, List<TelPrintTemplateModel> listData) {
        HasNext = hasNext;
        ListData = listData;
    }

    public Boolean getHasNext() {
        return HasNext;
    }

    public List<TelPrintTemplateModel> getListData() {
        return ListData;
    }

    public void setHasNext(Boolean hasNext) {
        HasNext = hasNext;
    }

    public void setListData(List<TelPrintTemplateModel> listData) {
        ListData = listData;
    }


    private Boolean HasNext; //是否还有下一页，true为有，false为没有
    private List<TelPrintTemplateModel> ListData;//打印数据信息


}

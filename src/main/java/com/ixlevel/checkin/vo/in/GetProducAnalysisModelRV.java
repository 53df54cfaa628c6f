/*
 * Reply for product analysis, giving two lists of the same model type: one per category and one
 * per product.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.ProducAnalysisModel;

import java.util.List;

public class GetProducAnalysisModelRV extends BaseReturnValue {
    //商品类别报表
    public List<ProducAnalysisModel> ProducCategoryCountList;
    //商品报表明细
    public List<ProducAnalysisModel> ProductCountList;
}

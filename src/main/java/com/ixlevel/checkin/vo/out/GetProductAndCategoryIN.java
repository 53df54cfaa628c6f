/*
 * Request that carries a free-text Query string and an integer ParID.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 类/商品请求类
 */
public class GetProductAndCategoryIN extends BaseIN {
    public String Query;
    public int ParID;
}

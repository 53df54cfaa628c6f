/*
 * Extends PTypeUnit with a list of PTypePrice entries, so one object carries a unit together with
 * its prices. The list starts null.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;

import java.io.Serializable;
import java.util.List;

/**
 * 添加商品实体类
 */
public class PTypeUnitInsert extends PTypeUnit implements Serializable {

    public List<PTypePrice> PriceList;
}

/*
 * Return value that carries an ArrayList of Store entries in its public Stores field.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;

/**
 * 终端派布网点数据rv类
 * 
 */
public class GetStoreDistributionRv extends BaseReturnValue {
	public ArrayList<Store> Stores;
}

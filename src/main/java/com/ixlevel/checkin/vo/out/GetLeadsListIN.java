/*
 * Paged lead request with a query type and a sort code, plus four integer lists that filter by
 * principal, creator, source and state.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

/**
 * 线索列表接口参数
 */
public class GetLeadsListIN extends BaseListIN {
    public int LeadsQueryType;
	public int OrderBy;
    public ArrayList<Integer> PrincipalEmpIDs;
    public ArrayList<Integer> CreateEmpIDs;
    public ArrayList<Integer> SourceTypes;
    public ArrayList<Integer> StateTypes;
}

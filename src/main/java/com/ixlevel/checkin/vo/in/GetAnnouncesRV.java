/*
 * Response carrying a list of announcements and a PageSize.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Announce;

import java.util.ArrayList;

public class GetAnnouncesRV extends BaseReturnValue {
	
    public int PageSize;
	public ArrayList<Announce> Announces;
	public GetAnnouncesRV() {
		
	}

	/**
	 * The getter and setter read and replace the public Announces field directly, so the list is
	 * shared, not copied.
	 */
	public ArrayList<Announce> getAnnounces() {
		return Announces;
	}

	public void setAnnounces(ArrayList<Announce> announces) {
		Announces = announces;
	}
	
}

/*
 * Keeps one process-wide map from integer id to Fragment, so later lookups of the same screen id
 * hand back the same Fragment instance. getFragment creates a Fragment for a known id on its first
 * request and stores it. Ids 8, 34 and 37 get a fresh instance on every call, and that instance
 * replaces the stored one. clear empties the map, so each id is rebuilt on its next request. The
 * map is static and shared by every caller, and all access goes through a plain SparseArray with
 * no locking.
 */
package com.ixlevel.checkin.fragment.cache;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.fragment.AddressListFragment;
import com.ixlevel.checkin.fragment.LeaveApproveFragment;
import com.ixlevel.checkin.fragment.LeaveAskFragment;
import com.ixlevel.checkin.fragment.LeaveFragment;
import com.ixlevel.checkin.fragment.NoticeFragment;
import com.ixlevel.checkin.fragment.addrlist.AddrListDepartmentFragment;
import com.ixlevel.checkin.fragment.addrlist.AddrListEmployeeFragment;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;
import com.ixlevel.checkin.fragment.businesstrip.BusinessTripMyApplyListFragment;
import com.ixlevel.checkin.fragment.businesstrip.BusinessTripMyApproveListFragment;
import com.ixlevel.checkin.fragment.cost.CostMyApplyListFragment;
import com.ixlevel.checkin.fragment.cost.CostMyApproveListFragment;
import com.ixlevel.checkin.fragment.dailyreport.RecordsFragment;
import com.ixlevel.checkin.fragment.monthlyreport.MonthlyReportFragment;
import com.ixlevel.checkin.fragment.weeklyreport.WeeklyReportFragment;

public class FragmentCache {
    /**
     * Static, so entries outlive any one caller; the keys are the ids handled by the switch in
     * getFragment.
     */
    private static SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * After this call getFragment builds a new instance for every id. For example, id 26 then
     * returns a different object than it did before the call.
     */
    public static void clear(){
        fragments.clear();
    }

    /**
     * Returns the stored Fragment for id, creating one when none is stored. Example: the first
     * call with 26 builds a CostMyApplyListFragment and stores it, and a second call with 26
     * returns that same object. Two calls with 8 return two different RecordsFragment objects.
     */
    public static Fragment getFragment(int id){
        Fragment fragment = fragments.get(id);
        // ids 8, 34 and 37 are always stored again
        if(fragment == null || id == 8 || id == 37 || id == 34) {
            switch (id){
                case 6:
                    fragment = new NoticeFragment();
                    break;
                case 8:
                    fragment = new RecordsFragment();
                    break;
                case 11:
                    fragment = new AddressListFragment();
                    break;
                case 12:
                    fragment = new AddrListEmployeeFragment();
                    break;
                case 13:
                    fragment = new AddrListDepartmentFragment();
                    break;
                case 18:
                    fragment = new LeaveFragment();
                    break;
                case 19:
                    fragment = new LeaveAskFragment();
                    break;
                case 20:
                    fragment = new LeaveApproveFragment();
                    break;
                case 25:
                    fragment = new ApplyTabHostFragment();
                    break;
                case 26:
                    fragment = new CostMyApplyListFragment();
                    break;
                case 27:
                    fragment = new CostMyApproveListFragment();
                    break;
                case 28:
                    fragment = new BusinessTripMyApplyListFragment();
                    break;
                case 29:
                    fragment = new BusinessTripMyApproveListFragment();
                    break;
                case 34:
                    fragment = new MonthlyReportFragment();
                    break;
                case 37:
                    fragment = new WeeklyReportFragment();
                    break;
                // An id with no case reaches this branch only when nothing is stored for it, so
                // fragment stays null, and that null is stored and returned.
                default:
                    break;
            }
            // Overwrites any earlier entry, which is how ids 8, 34 and 37 end up holding only
            // their newest instance.
            fragments.put(id, fragment);
        }
        return fragment;
    }
}

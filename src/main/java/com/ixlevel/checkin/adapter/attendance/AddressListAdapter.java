/*
 * Offers an attendance point's addresses as choices for a single-choice dialog. The choice strings
 * and getData share the same positions, and indexOf reports the position of a given address within
 * that list.
 */
package com.ixlevel.checkin.adapter.attendance;

import com.ixlevel.checkin.entity.AttendancePointAddress;
import com.ixlevel.checkin.view.dialog.ChoiceDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of an attendance point as the choices of a SingleChoiceDialog: one line per
 * address, with its valid range.
 */
public class AddressListAdapter extends ChoiceDialogAdapter {

    private final List<AttendancePointAddress> addresses;

    public AddressListAdapter(List<AttendancePointAddress> addresses) {
        // A null list becomes an empty one, so the loops below never meet null.
        this.addresses = addresses != null ? addresses : new ArrayList<AttendancePointAddress>();
    }

    @Override
    public List<String> getChoiceStrs() {
        List<String> strs = new ArrayList<>();
        for (AttendancePointAddress address : addresses) {
            // Example: an address with Scope 200 is shown as its Address text followed by
            // "（有效范围：200米）".
            strs.add(address.Address + "（有效范围：" + address.Scope + "米）");
        }
        return strs;
    }

    @Override
    public List<AttendancePointAddress> getData() {
        return addresses;
    }

    /**
     * Position of the address with the same ID, or -1.
     */
    public int indexOf(AttendancePointAddress address) {
        if (address == null) {
            return -1;
        }
        for (int i = 0; i < addresses.size(); i++) {
            // Either the same object or an equal ID counts as a match, and the first match in list
            // order wins.
            if (addresses.get(i) == address || addresses.get(i).ID == address.ID) {
                return i;
            }
        }
        return -1;
    }
}

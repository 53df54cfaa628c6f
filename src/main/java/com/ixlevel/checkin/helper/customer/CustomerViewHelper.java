/*
 * Writes the customer's name into the activity's title and holds the activity for as long as the
 * helper lives.
 */
package com.ixlevel.checkin.helper.customer;

import android.app.Activity;

import com.ixlevel.checkin.entity.Customer;

/**
 * Shows the customer of a customer page in the page's title (the customer's name; nothing before
 * the customer is loaded).
 */
public class CustomerViewHelper {
    private final Activity activity;

    public CustomerViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void bindCustomer(Customer customer) {
        // A null customer or a null name clears the title to "".
        activity.setTitle(customer == null || customer.Name == null ? "" : customer.Name);
    }
}

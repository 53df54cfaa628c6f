/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

public class CreateOrderPlaceholder {
}

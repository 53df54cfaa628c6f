/*
 * Tags customer query scopes with codes 0 to 2 in a private field.
 */
package com.ixlevel.checkin.enmu;

public enum QueryType {
    ALL_CUSTOMERS(0), INCHARGE_CUSTOMERS(1), CREATED_CUSTOMERS(2);

    private int value = 0;

    QueryType(int value) {
        this.value = value;
    }
}

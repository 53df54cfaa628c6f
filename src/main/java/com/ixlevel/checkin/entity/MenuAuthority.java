/*
 * Carries the operation-rights number of a menu as sent by the server.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * A Menu's operation rights: AuthorityNum holds one bit per operation (see MenuConstants), like
 * DataAuthority's number for the data rights.
 */
public class MenuAuthority implements Serializable {
    public int AuthorityNum;
}

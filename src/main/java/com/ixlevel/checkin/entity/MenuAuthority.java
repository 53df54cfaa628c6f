package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 栏目须知、操作权限 of a Menu. No screen reads its members yet.
 */
public class MenuAuthority implements Serializable {
}

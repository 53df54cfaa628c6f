/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.ixlevel.checkin.entity.hh;

public class HhPlaceholderEntity {
}

/*
 * Defines a class with no members; it holds no state and adds no behavior.
 */
package com.ixlevel.checkin.entity;

public class ImagePathKeyMode {
}

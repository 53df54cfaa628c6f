package com.ixlevel.checkin.entity;

/**
 * The MyHome part of MyHomeRV. No screen reads its members yet.
 */
public class MyHomeModel {
}

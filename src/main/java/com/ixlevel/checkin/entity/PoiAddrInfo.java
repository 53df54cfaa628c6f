package com.ixlevel.checkin.entity;

/**
 * One place of a PoiInfo lookup reply. No screen reads its members yet.
 */
public class PoiAddrInfo {
}

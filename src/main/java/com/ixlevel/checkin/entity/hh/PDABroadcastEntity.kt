/*
 * Bundles alias, action and filter strings, all required and read-only.
 */
package com.ixlevel.checkin.entity.hh

class PDABroadcastEntity(val alias: String, val action: String, val filter: String)

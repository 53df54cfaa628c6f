/*
 * Holds an integer code and a text label in two public, mutable fields.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.utils;

public class ReportEvent {
  public int code;
  public String label;

  public ReportEvent(int code, String label) {
    this.code = code;
    this.label = label;
  }
}

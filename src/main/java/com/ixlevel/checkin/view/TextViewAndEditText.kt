/*
 * Declares the public top-level constant NumMax, equal to one million.
 */
package com.ixlevel.checkin.view

const val NumMax = 1000000

/*
 * Wraps a single GetAiSignStrIn value under the property name input.
 */
package com.ixlevel.checkin.vo.`in`

data class InputGetAiSignStrIn(val input: GetAiSignStrIn)

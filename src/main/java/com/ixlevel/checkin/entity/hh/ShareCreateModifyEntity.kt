/*
 * Java-serializable holder; defaults allow no-argument construction, and serializing needs each
 * PTypeForAI to be Serializable.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.PTypeForAI

import java.io.Serializable

data class ShareCreateModifyEntity(
    var vchType :Int = 0,
    var kTypeId :String? = null,
    var bTypeId :String? = null,
    var pTypeForAIList :MutableList<PTypeForAI>? =null
): Serializable

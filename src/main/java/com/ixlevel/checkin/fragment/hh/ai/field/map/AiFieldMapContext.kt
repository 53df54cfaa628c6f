/*
 * Carries the recognised table rows, the column-to-field list and the built products between
 * AiFieldMapper steps, which read and replace its var fields.
 */
package com.ixlevel.checkin.fragment.hh.ai.field.map

import com.ixlevel.checkin.entity.hh.AiFieldEntity
import com.ixlevel.checkin.vo.`in`.PTypeForAI

data class AiFieldMapContext(
    val tabRes: List<Map<String, String>>,
    var pTypeForAiList: MutableList<PTypeForAI>? = null,
    var aiFieldList: List<AiFieldEntity>? = null,
    var onNext: Boolean = true
)

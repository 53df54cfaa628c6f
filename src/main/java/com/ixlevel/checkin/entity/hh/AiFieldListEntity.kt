/*
 * Serializable wrapper holding a nullable, mutable list of field mappings.
 */
package com.ixlevel.checkin.entity.hh

import java.io.Serializable

/**
 * describe:ai字段对应实体列表
 */
data class AiFieldListEntity(
    var data: MutableList<AiFieldEntity>? = null
) : Serializable {
    companion object {
        /**
         * The value of this key is the constant's own name.
         */
        const val AI_FIELD_LIST_ENTITY_KEY = "AI_FIELD_LIST_ENTITY_KEY"
    }
}

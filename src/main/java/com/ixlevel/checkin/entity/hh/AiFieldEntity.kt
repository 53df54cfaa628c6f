package com.ixlevel.checkin.entity.hh

import java.io.Serializable

/**
 * describe:ai字段对应实体
 */
data class AiFieldEntity(
    var picFieldName: String? = null,//图片识别字段名
    var sysFieldName: String? = null,//系统字段名
    var sysFieldKey: String? = null//系统字段key
) : Serializable

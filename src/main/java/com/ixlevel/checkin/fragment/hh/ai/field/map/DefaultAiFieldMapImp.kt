/*
 * Maps AI-recognised table columns to system fields using the header rules in AiFieldMapHelper,
 * then fills one PTypeForAI per table row. matchFieldRules builds the column list from the first
 * row's headers, reusing complete entries already in context.aiFieldList. handleAiData copies cell
 * values into products by header. Both steps replace their context list with a new one.
 * handleAiData matches headers afresh, so context.aiFieldList has no effect on which values it
 * fills. The field list is saved and read through MMKV under the shared key.
 */
package com.ixlevel.checkin.fragment.hh.ai.field.map

import com.ixlevel.checkin.entity.hh.AiFieldEntity
import com.ixlevel.checkin.entity.hh.AiFieldListEntity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ui.parseOrDefault
import com.ixlevel.checkin.vo.`in`.PTypeForAI

class DefaultAiFieldMapImp : AiFieldMapper {

    override fun matchFieldRules(context: AiFieldMapContext) {

        // Only the first row's keys are treated as column headers; with no rows, aiFieldList is
        // left unchanged.
        context.tabRes.firstOrNull()?.let { re ->
            val result: MutableList<AiFieldEntity> = mutableListOf()
            re.keys.forEach { it ->

                val localFieldList = context.aiFieldList
                // A prior entry is reused only when both its display name and key are set; a
                // partial entry is rebuilt from the header text.
                val matchedField =
                    localFieldList?.firstOrNull { aiFiled -> it == aiFiled.picFieldName }

                when {
                    matchedField?.sysFieldName != null && matchedField.sysFieldKey != null -> result.add(
                        matchedField
                    )

                    else -> {
                        val aiField = AiFieldEntity(it)
                        // Translates the matched system key back to its display name and key. For
                        // example, header "货品" matches "FullName" and is stored as 商品全名 /
                        // FullName.
                        val callBack: (String) -> Unit = {
                            when (it) {
                                "AIPrice" -> {
                                    aiField.sysFieldName = "单价"
                                    aiField.sysFieldKey =AiFieldMapper.factory.sysFieldNames["单价"]
                                }

                                "UserCode" -> {
                                    aiField.sysFieldName = "编号"
                                    aiField.sysFieldKey = AiFieldMapper.factory.sysFieldNames["编号"]
                                }

                                "Qty" -> {
                                    aiField.sysFieldName = "数量"
                                    aiField.sysFieldKey = AiFieldMapper.factory.sysFieldNames["数量"]
                                }

                                "NULL" -> {
                                    aiField.sysFieldName = "无"
                                    aiField.sysFieldKey = AiFieldMapper.factory.sysFieldNames["无"]
                                }

                                "Unit" -> {
                                    aiField.sysFieldName = "单位"
                                    aiField.sysFieldKey = AiFieldMapper.factory.sysFieldNames["单位"]
                                }

                                "PRemark" -> {
                                    aiField.sysFieldName = "备注"
                                    aiField.sysFieldKey = AiFieldMapper.factory.sysFieldNames["备注"]
                                }

                                "BarCode" -> {
                                    aiField.sysFieldName = "条码"
                                    aiField.sysFieldKey = AiFieldMapper.factory.sysFieldNames["条码"]
                                }

                                "Standard" -> {
                                    aiField.sysFieldName = "规格"
                                    aiField.sysFieldKey = AiFieldMapper.factory.sysFieldNames["规格"]
                                }

                                "FullName" -> {
                                    aiField.sysFieldName = "商品全名"
                                    aiField.sysFieldKey =
                                        AiFieldMapper.factory.sysFieldNames["商品全名"]
                                }

                            }
                        }
                        matchTableKey(it, callBack)
                        result.add(aiField)
                    }

                }

            }
            // Replaces the list, so earlier entries for headers absent from the first row are
            // dropped.
            context.aiFieldList = result

        }
    }

    override fun saveAiFieldList(aiFieldEntity: AiFieldListEntity) {
        AiFieldMapper.AiFieldMapHelper.saveAiFieldList(this, aiFieldEntity)
    }

    override fun handleAiData(context: AiFieldMapContext) {
        val res = mutableListOf<PTypeForAI>()
        // Rows and products are paired by index: a product already at that index is updated,
        // otherwise a new one is created. Existing list entries beyond the row count are dropped
        // when the list is replaced.
        context.tabRes.forEachIndexed { index, row ->
            val pTypeForAi = context.pTypeForAiList?.getOrNull(index) ?: PTypeForAI()
            row.keys.forEach { tableKey ->
                val callBack: (String) -> Unit = {
                    when (it) {
                        "AIPrice" -> {
                            // Each field is filled only while it is null, so an existing value
                            // wins, as does the first of several headers mapping to the same field
                            // in key iteration order. For example, row {"品名": "苹果", "货品": "梨"}
                            // keeps FullName "苹果" if 品名 comes first.
                            if (pTypeForAi.Price == null) {
                                pTypeForAi.Price = parseOrDefault(row[tableKey])
                            }
                        }

                        "UserCode" -> {
                            if (pTypeForAi.UserCode == null) {
                                pTypeForAi.UserCode = row[tableKey] ?: ""
                            }
                        }

                        "Qty" -> {
                            if (pTypeForAi.Qty == null) {
                                pTypeForAi.Qty = parseOrDefault(row[tableKey])
                            }
                        }
                        "Unit" -> {
                            if (pTypeForAi.Unit == null) {
                                pTypeForAi.Unit = row[tableKey] ?: ""
                            }
                        }

                        "PRemark" -> {
                            if (pTypeForAi.Remark == null) {
                                pTypeForAi.Remark = row[tableKey] ?: ""
                            }
                        }

                        "BarCode" -> {
                            if (pTypeForAi.BarCode == null) {
                                pTypeForAi.BarCode = row[tableKey] ?: ""
                            }
                        }
                        "Standard" -> {
                            if (pTypeForAi.Standard == null) {
                                pTypeForAi.Standard = row[tableKey] ?: ""
                            }
                        }
                        "FullName" -> {
                            if (pTypeForAi.FullName == null) {
                                pTypeForAi.FullName = row[tableKey] ?: ""
                            }
                        }


                    }
                }
                matchTableKey(tableKey, callBack)
                // OrderID is the 1-based row position. It is set inside the key loop, so a row
                // with no keys keeps whatever OrderID it already had.
                pTypeForAi.OrderID = index + 1
            }

            res.add(pTypeForAi)

        }
        context.pTypeForAiList = res
    }

    /**
     * Reads back the list written by saveAiFieldList under the shared key; the result is nullable.
     */
    fun getAiFieldList(): AiFieldListEntity? {
        return MmkvUtils.getObject(
            AiFieldMapper.AiFieldMapHelper.AI_FIELD_LIST_ENTITY_KEY,
            AiFieldListEntity::class.java
        )
    }


    /**
     * Both steps use this, so column matching and value filling apply the same header rules.
     */
    fun matchTableKey(tableKey: String, callBack: (String) -> Unit) {
        AiFieldMapper.AiFieldMapHelper.matchSysFieldName(
            this,
            tableKey,
            callBack
        )
    }


}

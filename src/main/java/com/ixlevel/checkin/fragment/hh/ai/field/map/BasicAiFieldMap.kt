/*
 * Maps AI-recognized table rows onto product fields using field rules saved through
 * DefaultAiFieldMapImp. matchFieldRules pairs each header of the first recognized row with the
 * saved rule that has the same picFieldName. handleAiData then turns every row into a PTypeForAI
 * by reading cells through each rule's sysFieldKey. Both methods read the rules through
 * getAiFieldEntity, and both write their results into the shared AiFieldMapContext.
 */
package com.ixlevel.checkin.fragment.hh.ai.field.map

import com.ixlevel.checkin.entity.hh.AiFieldEntity
import com.ixlevel.checkin.entity.hh.AiFieldListEntity
import com.ixlevel.checkin.vo.`in`.PTypeForAI
import java.math.BigDecimal

/**
 * function: 基础类，设置数据时请判空，避免异常
 */
class BasicAiFieldMap : AiFieldMapper {
    private val mapImp = DefaultAiFieldMapImp()

    /**
     * Leaves context.aiFieldList untouched when no saved entity exists, when its data is null, or
     * when tabRes is empty.
     */
    override fun matchFieldRules(context: AiFieldMapContext) {
        getAiFieldEntity()?.run {
            // ai识别后，客户识别结果与tab的匹配，赋值已保存的字段规则
            val aiFieldList = data ?: return
            // ai识别的表头名称
            val dataHeader = context.tabRes.firstOrNull()

            dataHeader?.let {
                val mapping = mutableListOf<AiFieldEntity>()
                dataHeader.keys.forEach { headerName ->
                    val fieldEntity = AiFieldEntity(headerName)
                    val temColumn =
                        aiFieldList.find {
                            it.picFieldName == headerName
                        }
                    temColumn?.let {
                        fieldEntity.sysFieldKey = it.sysFieldKey
                        fieldEntity.sysFieldName = it.sysFieldName
                    }
                    mapping.add(fieldEntity)
                }
                context.aiFieldList = mapping
            }
        }
    }

    /**
     * Rows are built from the saved rules' data, not from context.aiFieldList; onNext is cleared
     * only when a saved entity exists.
     */
    override fun handleAiData(context: AiFieldMapContext) {
        val validList = mutableListOf<PTypeForAI>()
        // 处理ai识别到的数据
        getAiFieldEntity()?.run {
            context.onNext = false
            context.tabRes.forEachIndexed { index, map ->
                val ai =
                    PTypeForAI().apply {
                        data?.forEach { fieldEntity ->
                            val sysKey = fieldEntity.sysFieldKey ?:return@forEach

                            when (sysKey) {
                                "FullName" -> FullName = map[fieldEntity.picFieldName]
                                "BarCode" -> BarCode = map[fieldEntity.picFieldName]
                                "Unit" -> Unit = map[fieldEntity.picFieldName]
                                "PRemark" -> Remark = map[fieldEntity.picFieldName]
                                "Standard" -> Standard = map[fieldEntity.picFieldName]
                                "UserCode" -> UserCode = map[fieldEntity.picFieldName]
                                "Qty" -> Qty = map[fieldEntity.picFieldName]?.toBigDecimalOrNull()
                                "AIPrice" -> Price = map[fieldEntity.picFieldName]?.toBigDecimalOrNull()
                            }
                        }
                        // OrderID is one-based, so the row at index 0 gets 1 and the row at index
                        // 4 gets 5.
                        OrderID = index + 1
                    }


                validList.add(ai)
            }

        }
        // Assigned even when no saved entity exists, in which case the context receives an empty
        // list.
        context.pTypeForAiList = validList
    }

    override fun saveAiFieldList(aiFieldEntity: AiFieldListEntity) {
        mapImp.saveAiFieldList(aiFieldEntity)
    }

    open fun getAiFieldEntity() = mapImp.getAiFieldList()
}

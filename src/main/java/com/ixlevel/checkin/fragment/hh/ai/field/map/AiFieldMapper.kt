/*
 * Defines the three steps a column mapper provides and holds what its implementations share. A
 * factory picks the implementation, there is one fixed storage key for the saved field list, and a
 * rule set turns a table header into a system field key. Implementations pass each header to
 * matchSysFieldName. Some then translate the key back to a display name through sysFieldNames, so
 * the two tables must use the same keys.
 */
package com.ixlevel.checkin.fragment.hh.ai.field.map

import com.ixlevel.checkin.entity.hh.AiFieldListEntity
import com.ixlevel.checkin.utils.MmkvUtils

interface AiFieldMapper {


    fun matchFieldRules(context: AiFieldMapContext)

    fun saveAiFieldList(aiFieldEntity: AiFieldListEntity)

    fun handleAiData(context: AiFieldMapContext)

    companion object {
        val factory: AiFieldMapFactory = AiFieldMapFactory
    }

    object AiFieldMapFactory {

        /**
         * Type 1 depends on saved state: a stored AiFieldListEntity selects BasicAiFieldMap, and
         * no stored entity selects DefaultAiFieldMapImp. Type 0 and any unknown type give
         * SimpleAiFieldMapper.
         */
        fun createMapper(type: Int = 0): AiFieldMapper {
            return when (type) {
                0 -> SimpleAiFieldMapper()
                1 -> {
                    val localEntity = MmkvUtils.getObject(
                        AiFieldMapper.AiFieldMapHelper.AI_FIELD_LIST_ENTITY_KEY,
                        AiFieldListEntity::class.java
                    )
                    if (null != localEntity) {
                        BasicAiFieldMap()
                    } else {
                        DefaultAiFieldMapImp()
                    }
                }

                else -> SimpleAiFieldMapper()

            }
        }

        /**
         * Maps display name to system key. DefaultAiFieldMapImp looks these up by display name
         * after matching, so renaming an entry here would leave its sysFieldKey null there.
         */
        val sysFieldNames = mapOf(
            Pair("无", "NULL"),
            Pair("商品全名", "FullName"),
            Pair("编号", "UserCode"),
            Pair("规格", "Standard"),
            Pair("条码", "BarCode"),
            Pair("单位", "Unit"),
            Pair("数量", "Qty"),
            Pair("单价", "AIPrice"),
            Pair("备注", "PRemark")
        )
    }

    object AiFieldMapHelper {
        const val AI_FIELD_LIST_ENTITY_KEY = "AI_FIELD_LIST_ENTITY_KEY"
        fun saveAiFieldList(
            mapper: AiFieldMapper,
            aiFieldEntity: AiFieldListEntity
        ) {
            // Uses one fixed key, so each save replaces the previous list; the factory and
            // getAiFieldList read the same key.
            MmkvUtils.putObject(AI_FIELD_LIST_ENTITY_KEY, aiFieldEntity)
        }

        /**
         * 匹配tableKey
         */
        fun matchSysFieldName(
            mapper: AiFieldMapper,
            tableKey: String,
            callBack: (String) -> Unit
        ) {


            // Exact header names are checked first. The callback is invoked exactly once,
            // synchronously, with one system key.
            val sysFieldName = when (tableKey) {
                "商品全名", "商品", "品名", "商品名称", "名称", "品全名", "品项", "货品名称", "货品",
                "产品名称", "产品", "货物名称", "货物" -> "FullName"

                "数量" -> "Qty"

                "单价" -> "AIPrice"

                "编号" -> "UserCode"

                "规格" -> "Standard"

                "条码", "条形码", "商品条码", "商品条形码" -> "BarCode"

                "备注" -> "PRemark"

                "单位" -> "Unit"
                else -> {
                    // The fallback order matters. "商品条码名" goes to FullName because 品…名 is tested
                    // before 条…码, even though it also contains 条…码. Any header matching neither
                    // pattern gives "NULL".
                    when {
                        Regex("品.{0,}名").containsMatchIn(tableKey) -> "FullName"
                        Regex("条.{0,}码").containsMatchIn(tableKey) -> "BarCode"
                        else -> "NULL"
                    }
                }

            }

            callBack(sysFieldName)
        }

    }


}

package com.ixlevel.checkin.entity.hh

/**
 * 标签打印的时候展示的 被勾选了的和需要显示的
 *
 * @property id Int
 * @property show Boolean 是否需要显示
 * @property title String
 * @property showName String 打印出来显示在标签的
 */
class LabelPrintEntity2(var id: Int, var show: Boolean, var title: String, var showName: String) {
    /**
     * Secondary constructor leaves showName empty, so the printed label text starts blank until it
     * is set.
     */
    constructor(id: Int, show: Boolean, title: String) : this(id, show, title, "")
}

/*
 * Label print setting entry, like HHPrintEntity but without a type; the secondary constructors
 * then set content or show.
 */
package com.ixlevel.checkin.entity.hh

/**
 * 标签打印数据类
 */
class LabelPrintEntity(var id:Int,  title:String) {
    var title : String = ""
    var content : String = ""
    var show = true
    constructor(id:Int, title:String, content : String) : this(id,title) {
        this.content = content
    }
    constructor(id:Int, title:String,show : Boolean) : this(id,title) {
        this.show = show
    }
    /**
     * Runs after the field initializers, so the title argument overwrites the empty default.
     */
    init {
        this.title = title
    }
}

/*
 * Print setting entry with an id, a type and a title, plus content and a show flag. The secondary
 * constructors build on the primary one and then set content or show.
 */
package com.ixlevel.checkin.entity.hh

/**
 * 单据打印数据类
 */
class HHPrintEntity(var id:Int, var type: Int, title:String) {
    var title : String = ""
    var content : String = ""
    var show = true
    constructor(id:Int, type: Int, title:String, content : String) : this(id,type,title) {
        this.content = content
    }
    constructor(id:Int, type: Int, title:String,show : Boolean) : this(id,type,title) {
        this.show = show
    }
    /**
     * Runs after the property initializers, so the constructor title replaces the empty default.
     */
    init {
        this.title = title
    }
}

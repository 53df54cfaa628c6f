/*
 * Describes one menu entry with an id, name, three Int auth fields, a visibility flag, an icon
 * resource and a type taken from the companion constants. Each constructor fills a different
 * subset, and the fields it skips stay at 0, empty or false. Equality depends on id alone.
 */
package com.ixlevel.checkin.newhh.data.model

class MenuData {
    /**
     * These are the values stored in type, telling which menu section or layout an entry belongs
     * to.
     */
    companion object {
        const val Create = 1;//新建
        const val Report = 2;//进销存
        const val Visit = 3//客户拜访
        const val Info = 4;//我的信息
        const val NotShow = 5;//不展示到菜单
        const val VisitTitle = 6;//拜访标题布局
        const val AuxiliaryFunc = 7; //辅助功能
        const val BaseInfo = 8  //基础资料
    }

    var id = 0
    var name = ""
    var addAuth = 0//按钮
    var checkAuth = 0//按钮
    var updateAuth = 0//按钮
    var show = false
    var type = 0
    var imgRes = 0

    constructor(id: Int, name: String, show: Boolean) {
        this.id = id
        this.name = name
        this.show = show
    }

    /**
     * This constructor leaves id at 0, so all entries built this way are equal to one another
     * under equals.
     */
    constructor(name: String, type: Int) {
        this.name = name
        this.type = type
    }

    constructor(
        id: Int,
        name: String,
        addAuth: Int,
        checkAuth: Int,
        show: Boolean,
        type: Int
    ) {
        this.id = id
        this.name = name
        this.addAuth = addAuth
        this.checkAuth = checkAuth
        this.show = show
        this.type = type
    }

    constructor(
        id: Int,
        name: String,
        addAuth: Int,
        checkAuth: Int,
        updateAuth: Int,
        show: Boolean,
        type: Int
    ) {
        this.id = id
        this.name = name
        this.addAuth = addAuth
        this.checkAuth = checkAuth
        this.updateAuth = updateAuth
        this.show = show
        this.type = type
    }

    /**
     * Only id is compared, so two entries with id 3 are equal even when name, type or flags
     * differ, and List.contains or indexOf match by id.
     */
    override fun equals(other: Any?): Boolean {
        return other is MenuData && this.id == other.id
    }
}

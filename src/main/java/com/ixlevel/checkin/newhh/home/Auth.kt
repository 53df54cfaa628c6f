/*
 * Assigns integer ids to home menu entries as companion constants and maps some of those ids to
 * what the menu opens or shows. JumpList turns an id into a PageData that names the Fragment class
 * to open and the Bundle to give it. For example, LCPH maps to the mileage-ranking fragment with
 * showBack set to true. imgs turns an id into the drawable for its icon. Both maps are read-only
 * and built once, when the companion is first used, and a lookup for an id without an entry
 * returns null. YSYF is listed twice in imgs, and mapOf keeps the later pair, so YSYF resolves to
 * home_menu_ysyf.
 */
package com.ixlevel.checkin.newhh.home

import com.ixlevel.checkin.R
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.fragment.communicate.ContactsFragment
import com.ixlevel.checkin.fragment.report.MileageRankingFragment
import kotlin.reflect.KClass

/**
 * Has no instance members besides the nested PageData, so callers read ids and maps through the
 * companion, as in Auth.TXL, without creating an Auth.
 */
class Auth {
    /**
     * Every id declared here has a distinct value, so any two names give different keys in
     * JumpList and imgs.
     */
    companion object {
        /**
         *系统权限菜单
         */
        const val LBYZB = 100
        const val JYGK = 101
        const val YSCX = 102
        const val YFCX = 103
        const val XJYH = 104
        const val YSYF = 110
        const val SPJHTJ = 111
        const val DWHKFX = 112
        const val WLDZ = 115
        const val SPXSDH = 116

        /**
         *开单
         */

        const val XJXSDD = 1 //新建销售单据
        /**
         * Document-creation ids run 1 to 12 and then 15 to 21; 13 and 14 are not assigned in this
         * group.
         */
        const val XJXSD = 2
        const val XJXSTHD = 3
        const val XJXSHHD = 4
        const val XJJHDD = 5
        const val XJJHD = 6
        const val XJJHTHD = 7
        const val XJJHHHD = 8
        const val XJSKD = 9
        const val XJFKD = 10
        const val XJTJDBD = 11
        const val XJBJDBD = 12
        const val XJBSD = 15
        const val XJBYD = 16
        const val XJPDD = 17
        const val XJFZDBCKD = 18
        const val XJFZDBRKD = 19
        const val XJYBFYD = 20
        const val XJXJFYD = 21

        /**
         * 单据列表
         */
        const val TTY = 199
        /**
         * Apart from TTY (199), DDCH (230) and DJLB (231), the list ids run 240 to 258, with 250
         * and 251 unused. Of all these, only TTY, DDCH, DJLB and PDD have an icon in imgs.
         */
        const val DDCH = 230 //订单冲红
        const val DJLB = 231
        const val XSD = 240//销售单列表
        const val XSTHDLB = 241//销售退货单列表
        const val XSHHDLB = 242//销售换货单列表
        const val JHD = 243//进货单列表
        const val JHTHDLB = 244//进货退货单列表
        const val JHHHDLB = 245//进货换货单列表
        const val SKDLB = 246//收款单列表
        const val FKDLB = 247//付款单列表
        const val TJDBDLB = 248//调价调拨单列表
        const val BJDBDLB = 249//并价调拨单列表
        const val BSD = 252//报损单列表
        const val BYD = 253//报溢单列表
        const val PDD = 254//盘点单列表
        const val FZDBCKD = 255
        const val FZDBRKD = 256
        const val YBFYD = 257//一般费用单列表
        const val XJFYD = 258//销售费用单列表

        /**
         *库存查询
         */
        const val KCXX = 200 //库存信息
        /**
         * KCYJ takes 109 from the 100s block rather than the 200s used by its neighbours. Ids are
         * matched only by value, so this grouping has no effect at runtime.
         */
        const val KCYJ = 109 //库存预警
        const val XNKC = 201//虚拟库存
        /**
         * SPXSPH, ZYXSPH and KHXSPH have no entry in imgs, so an icon lookup for them yields null.
         */
        const val SPXSPH = 202//商品销售排行
        const val ZYXSPH = 203//职员销售排行
        const val KHXSPH = 204 //客户销售排行
        /**
         *商品信息统计
         */
        const val SPXXTJ = 106
        /**
         * The statistics ids 105 to 108 also fall inside the 100s block of the system menu ids.
         */
        const val ZYXXTJ = 107//职员销售统计
        const val KHXXTJ = 108//客户销售统计
        const val XSPH = 105
        /**
         *基础资料
         */
        const val BFJH = 407
        const val MDFB = 408//门店分布
        const val MDGL = 406

        const val LXZP = 404
        const val LXSJ = 405//联系手机
        const val WZSB = 401//位置上报
        const val WDGJ = 402//我的轨迹
        const val GJCX = 403//轨迹查询
        const val WDKQ = 410
        const val KQCX = 411//考勤查询
        const val RB = 412//日报
        const val ZB = 413//周报
        const val YB = 414//月报
        const val GGB = 415//公告板
        const val DWSP = 416//单位审批
        const val SPSQ = 417 //审批申请
        const val ZYGL = 418//资源管理
        const val TXL = 419//通讯录
        const val DT = 420//导图
        const val KH = 421 //客户参访
        const val LXR = 422 //客户联系人
        const val RW = 423//任务
        const val YBP = 424
        const val XSXSC = 425 //销售线索查
        const val XSXS = 426
        const val XSJH = 427 //销售计划
        const val LCPH = 428  //里程排行

        /**
         * 拜访相关
         */
        const val DJSP = 320//单据审批
        const val HELP = 321//帮助
        const val YDY = 322//移动云
        const val HHDW = 300

        /**
         * VisitBegin opens the 400s block just below WZSB (401) and has no icon entry in imgs.
         */
        const val VisitBegin = 400

        const val JGZZ = 310//组织机构

        /**
         * XJHHDW (290) has no icon entry, while HHDW (300) does.
         */
        const val XJHHDW = 290

        /**
         *订货相关
         */
        const val SPXX = 260//商品信息
        const val XJSP = 259
        const val JYLC = 210
        const val YWCG = 220

        const val XLHGZ = 113
        const val XLHKC = 114

        //新增多级瀑布菜单
        const val MDTJ=431
        /**
         * BFFX (430) and MDTJ (431) follow LCPH (428), leaving 429 unassigned; both have icons in
         * imgs.
         */
        const val BFFX=430

        /**
         * More and Dot are plain vals instead of const, so they are not compile-time constants. As
         * map keys they still behave like the others, and imgs gives each of them an icon.
         */
        val More = 1000
        val Dot = 1001


        /**
         * 销售数据
         */
        val XSE=2000
        /**
         * The sales-data ids 2000 to 2006 are also plain vals and appear in neither JumpList nor
         * imgs.
         */
        val XL=2001
        val SKJE=2002
        val JHSL=2003
        val JHJE=2004
        val ML=2005
        val MLL=2006

        /**
         * 菜单跳转对应
         */
        val JumpList = mapOf<Int, PageData>(
            TXL to PageData(ContactsFragment::class),
            LCPH to PageData(MileageRankingFragment::class, bundleOf("showBack" to true)),
            TTY to PageData(Fragment::class)
        )

        /**
         * 菜单对应图片
         */
        val imgs = mapOf<Int, Int>(
            XJXSD to R.drawable.home_menu_xjxsd,
            XJXSDD to R.drawable.home_menu_xjxsdd,
            XJXSTHD to R.drawable.home_menu_xjxsthd,
            XJXSHHD to R.drawable.home_menu_xjxshhd,
            XJSKD to R.drawable.home_menu_xjskd,
            XJFKD to R.drawable.home_menu_xjfkd,
            XJTJDBD to R.drawable.home_menu_xjtjdbd,
            XJBJDBD to R.drawable.auth_menu_xjbjdbd,
            XJYBFYD to R.drawable.home_menu_xjybfyd,
            XJJHD to R.drawable.home_menu_xjjhd,
            XJJHDD to R.drawable.home_menu_xjjhdd,
            XJJHTHD to R.drawable.home_menu_xjjhthd,
            XJJHHHD to R.drawable.home_menu_xjjhhhd,
            XJFZDBRKD to R.drawable.auth_menu_xjfzdbrkd,
            XJFZDBCKD to R.drawable.auth_menu_xjfzdbckd,
            YFCX to R.drawable.auth_menu_yfcx,
            YSCX to R.drawable.auth_menu_yscx,
            YSYF to R.drawable.auth_menu_ysyf,
            DWHKFX to R.drawable.auth_menu_dwhkfx,
            XJPDD to R.drawable.home_menu_xjpdd,
            XJBSD to R.drawable.home_menu_xjbsd,
            XJBYD to R.drawable.home_menu_xjbyd,
            XJXJFYD to R.drawable.home_menu_xjxjfyd,
            LBYZB to R.drawable.home_menu_lbyzb,
            JYGK to R.drawable.home_menu_jygk,
            XSPH to R.drawable.home_menu_xsph,
            SPXXTJ to R.drawable.home_menu_spxxtj,
            ZYXXTJ to R.drawable.home_menu_zyxxtj,
            KHXXTJ to R.drawable.home_menu_khxxtj,
            KCXX to R.drawable.home_menu_kcxx,
            XNKC to R.drawable.home_menu_xnkc,
            KCYJ to R.drawable.home_menu_kcyj,
            TTY to R.drawable.auth_menu_tty,
            XLHGZ to R.drawable.home_menu_xlhgz,
            XLHKC to R.drawable.auth_menu_xlhkc,
            YSYF to R.drawable.home_menu_ysyf,
            XJYH to R.drawable.home_menu_xjyh,
            SPJHTJ to R.drawable.home_menu_spjhtj,
            YWCG to R.drawable.home_menu_ywcg,
            JYLC to R.drawable.home_menu_jylc,
            DJLB to R.drawable.home_menu_djlb,
            DDCH to R.drawable.home_menu_ddch,
            JGZZ to R.drawable.home_menu_jgzz,
            DJSP to R.drawable.home_menu_djsp,
            PDD to R.drawable.home_menu_pdd,
            YDY to R.drawable.home_menu_ydy,
            WLDZ to R.drawable.auth_menu_wldz,
            SPXSDH to R.drawable.auth_menu_spxsdh,
            HELP to R.drawable.home_menu_help,
            HHDW to R.drawable.home_menu_hhdw,
            SPXX to R.drawable.home_menu_spxx,
            More to R.drawable.home_menu_more,
            Dot to R.drawable.home_menu_dot,
            WZSB to R.drawable.home_menu_wzsb,
            WDGJ to R.drawable.home_menu_wdgj,
            GJCX to R.drawable.home_menu_gjcx,
            LXZP to R.drawable.home_menu_lxzp,
            LXSJ to R.drawable.home_menu_lxsj,
            MDGL to R.drawable.home_menu_mdgl,
            BFJH to R.drawable.home_menu_bfjh,
            MDFB to R.drawable.home_menu_mdfb,
            WDKQ to R.drawable.home_menu_wdkq,
            KQCX to R.drawable.home_menu_kqcx,
            RB to R.drawable.home_menu_rb,
            ZB to R.drawable.home_menu_zb,
            YB to R.drawable.home_menu_yb,
            GGB to R.drawable.home_menu_ggb,
            DWSP to R.drawable.home_menu_dwsp,
            SPSQ to R.drawable.home_menu_spsq,
            ZYGL to R.drawable.home_menu_zygl,
            TXL to R.drawable.home_menu_txl,
            DT to R.drawable.home_menu_dt,
            KH to R.drawable.home_menu_kh,
            LXR to R.drawable.home_menu_lxr,
            RW to R.drawable.home_menu_rw,
            YBP to R.drawable.home_menu_ybp,
            XSXSC to R.drawable.home_menu_xsxsc,
            XSXS to R.drawable.home_menu_xsxs,
            XSJH to R.drawable.home_menu_xsjh,
            LCPH to R.drawable.home_menu_lcph,
            BFFX to R.drawable.home_menu_bffx,
            MDTJ to R.drawable.home_menu_mdtj
        )
    }

    /**
     * Pairs the Fragment class a menu id opens with the arguments Bundle to hand it. The default
     * expression creates a fresh empty Bundle for each PageData, so entries never share one. Both
     * properties are var and can be replaced after construction.
     */
    class PageData(var fragment: KClass<out Fragment>, var bundle: Bundle = Bundle())
}

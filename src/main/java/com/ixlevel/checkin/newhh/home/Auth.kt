package com.ixlevel.checkin.newhh.home

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.fragment.communicate.ContactsFragment
import com.ixlevel.checkin.fragment.report.MileageRankingFragment
import kotlin.reflect.KClass

/**
 * Holds the integer ids of home menu entries and maps them to target pages and icons; the ids are
 * the keys used by JumpList and imgs.
 */
class Auth {
    companion object {
        /**
         *系统权限菜单
         */
        const val LBYZB = 100
        /**
         * Ids must stay unique across every group below, because all groups share the same keys in
         * JumpList and imgs.
         */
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
         * Billing entries use the low range, 1 to 21. Some numbers in that range are skipped.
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
         * List ids sit in 230–258, but TTY above is 199, so the group is not a contiguous range.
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
         * KCYJ uses 109 and sits in the system-menu range rather than the 200s of its group;
         * moving it changes which numbers are still free there.
         */
        const val KCYJ = 109 //库存预警
        const val XNKC = 201//虚拟库存
        const val SPXSPH = 202//商品销售排行
        const val ZYXSPH = 203//职员销售排行
        const val KHXSPH = 204 //客户销售排行
        /**
         *商品信息统计
         */
        const val SPXXTJ = 106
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
         * VisitBegin is 400, which sits among the 4xx ids of the basic-data group, so 400 cannot
         * be reused for a menu entry.
         */
        const val VisitBegin = 400

        const val JGZZ = 310//组织机构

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
        const val BFFX=430

        /**
         * These are plain vals, not const, so they cannot appear where a compile-time constant is
         * required, such as a when branch on a constant.
         */
        val More = 1000
        val Dot = 1001


        /**
         * 销售数据
         */
        val XSE=2000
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
            XJXSD to 2131166414,
            XJXSDD to 2131166415,
            XJXSTHD to 2131166419,
            XJXSHHD to 2131166417,
            XJSKD to 2131166406,
            XJFKD to 2131166378,
            XJTJDBD to 2131166409,
            XJBJDBD to 2131166367,
            XJYBFYD to 2131166425,
            XJJHD to 2131166385,
            XJJHDD to 2131166386,
            XJJHTHD to 2131166388,
            XJJHHHD to 2131166387,
            XJFZDBRKD to 2131166377,
            XJFZDBCKD to 2131166376,
            YFCX to 2131166426,
            YSCX to 2131166427,
            YSYF to 2131166430,
            DWHKFX to 2131166372,
            XJPDD to 2131166396,
            XJBSD to 2131166364,
            XJBYD to 2131166365,
            XJXJFYD to 2131166411,
            LBYZB to 2131166393,
            JYGK to 2131166383,
            XSPH to 2131166418,
            SPXXTJ to 2131166404,
            ZYXXTJ to 2131166432,
            KHXXTJ to 2131166390,
            KCXX to 2131166392,
            XNKC to 2131166422,
            KCYJ to 2131166391,
            TTY to 2131166408,
            XLHGZ to 2131166420,
            XLHKC to 2131166421,
            YSYF to 2131166428,
            XJYH to 2131166412,
            SPJHTJ to 2131166401,
            YWCG to 2131166423,
            JYLC to 2131166384,
            DJLB to 2131166369,
            DDCH to 2131166374,
            JGZZ to 2131166380,
            DJSP to 2131166370,
            PDD to 2131166397,
            YDY to 2131166429,
            WLDZ to 2131166410,
            SPXSDH to 2131166402,
            HELP to 2131166363,
            HHDW to 2131166373,
            SPXX to 2131166405,
            More to 2131166379,
            Dot to 2131166436,
            WZSB to 2131167011,
            WDGJ to 2131167012,
            GJCX to 2131166995,
            LXZP to 2131167002,
            LXSJ to 2131167001,
            MDGL to 2131167004,
            BFJH to 2131166991,
            MDFB to 2131167003,
            WDKQ to 2131167013,
            KQCX to 2131166997,
            RB to 2131167008,
            ZB to 2131167020,
            YB to 2131167018,
            GGB to 2131166994,
            DWSP to 2131166992,
            SPSQ to 2131167009,
            ZYGL to 2131167019,
            TXL to 2131167010,
            DT to 2131166993,
            KH to 2131166998,
            LXR to 2131166999,
            RW to 2131167007,
            YBP to 2131167017,
            XSXSC to 2131167016,
            XSXS to 2131167015,
            XSJH to 2131167014,
            LCPH to 2131167000,
            BFFX to 2131166990,
            MDTJ to 2131167005
        )
    }

    /**
     * An entry built without a bundle gets its own empty Bundle, so the target fragment receives
     * no arguments.
     */
    class PageData(var fragment: KClass<out Fragment>, var bundle: Bundle = Bundle())
}

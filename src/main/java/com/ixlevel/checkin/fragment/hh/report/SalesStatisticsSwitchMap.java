/*
 * Holds eight int tables, one for RankingType and seven for TimeType, each indexed by a constant's
 * ordinal and holding that constant's case number for one switch. The tables are filled once,
 * during class initialization. Constants a table does not list keep the value 0, which matches no
 * case and so falls to the switch's default path.
 */
package com.ixlevel.checkin.fragment.hh.report;

// Ordinal-to-case tables used by the switch statements over SalesStatisticsFragment's enums.
public final class SalesStatisticsSwitchMap {
    /**
     * Created in its own initializer, which runs before the static block below because static
     * initializers run in textual order; the block's first writes depend on that.
     */
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType = new int[SalesStatisticsFragment.TimeType.values().length];
    /**
     * This and the following tables are blank finals, each assigned exactly once inside the static
     * block; each is sized from values().length, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$;
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$;
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$;
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$;
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$;
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$$;
    public static final int[] $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$RankingType;

    static {
        // Constants are read into locals once and reused across tables, so every table indexes by
        // the same ordinal() values; ordinals are fetched at run time, keeping the tables correct
        // if the enum's declaration order changes.
        SalesStatisticsFragment.TimeType today = SalesStatisticsFragment.TimeType.TODAY;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType[today.ordinal()] = 1;
        SalesStatisticsFragment.TimeType week = SalesStatisticsFragment.TimeType.WEEK;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType[week.ordinal()] = 2;
        SalesStatisticsFragment.TimeType month = SalesStatisticsFragment.TimeType.MONTH;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType[month.ordinal()] = 3;
        SalesStatisticsFragment.TimeType year = SalesStatisticsFragment.TimeType.YEAR;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType[year.ordinal()] = 4;
        // Second table repeats the first mapping, TODAY 1, WEEK 2, MONTH 3, YEAR 4; SEVEN_DAYS is
        // absent here, so its slot stays 0.
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$ = new int[SalesStatisticsFragment.TimeType.values().length];
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$[today.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$[week.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$[month.ordinal()] = 3;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$[year.ordinal()] = 4;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$ = new int[SalesStatisticsFragment.TimeType.values().length];
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$[today.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$[week.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$[month.ordinal()] = 3;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$[year.ordinal()] = 4;
        // Lists only SEVEN_DAYS, MONTH and YEAR as 1, 2, 3; TODAY and WEEK keep 0, so a switch
        // using this table sends them to its default branch, if any.
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$ = new int[SalesStatisticsFragment.TimeType.values().length];
        SalesStatisticsFragment.TimeType sevenDays = SalesStatisticsFragment.TimeType.SEVEN_DAYS;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$[sevenDays.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$[month.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$[year.ordinal()] = 3;
        // The only table covering five TimeType constants: a switch on YEAR looks up index
        // YEAR.ordinal() here and gets case 5, while SEVEN_DAYS gets case 1.
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$ = new int[SalesStatisticsFragment.TimeType.values().length];
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$[sevenDays.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$[today.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$[week.ordinal()] = 3;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$[month.ordinal()] = 4;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$[year.ordinal()] = 5;
        // Starts at WEEK rather than SEVEN_DAYS: WEEK 1, MONTH 2, YEAR 3, with TODAY and
        // SEVEN_DAYS left at 0.
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$ = new int[SalesStatisticsFragment.TimeType.values().length];
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$[week.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$[month.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$[year.ordinal()] = 3;
        // Same contents as the fourth table, SEVEN_DAYS 1, MONTH 2, YEAR 3, but a separate array,
        // so each switch keeps its own lookup.
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$$ = new int[SalesStatisticsFragment.TimeType.values().length];
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$$[sevenDays.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$$[month.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$TimeType$$$$$$[year.ordinal()] = 3;
        // RankingType table, COMMODITY 1, CLIENT 2, EMPLOYEE 3, sized by RankingType.values() so
        // its length follows that enum rather than TimeType.
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$RankingType = new int[SalesStatisticsFragment.RankingType.values().length];
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$RankingType[SalesStatisticsFragment.RankingType.COMMODITY.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$RankingType[SalesStatisticsFragment.RankingType.CLIENT.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$fragment$hh$report$SalesStatisticsFragment$RankingType[SalesStatisticsFragment.RankingType.EMPLOYEE.ordinal()] = 3;
    }
}

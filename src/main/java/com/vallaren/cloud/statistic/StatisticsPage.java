package com.vallaren.cloud.statistic;

/**
 * A page whose visit time is tracked: AppLifecycleStatistic counts the StatisHook pages.
 */
public interface StatisticsPage extends StatisHook {
}

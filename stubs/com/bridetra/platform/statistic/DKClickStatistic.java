/*
 * Stand-in for the DK platform SDK's click statistics: kept in memory instead of reported.
 */
package com.bridetra.platform.statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DKClickStatistic {
    private static final DKClickStatistic INSTANCE = new DKClickStatistic();
    private final List<String> events = new ArrayList<>();

    public static DKClickStatistic getInstance() {
        return INSTANCE;
    }

    public synchronized void addNewStatstic(String event, HashMap<String, String> data) {
        events.add(event + data);
    }
}

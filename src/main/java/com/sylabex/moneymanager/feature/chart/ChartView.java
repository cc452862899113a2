package com.sylabex.moneymanager.feature.chart;

import com.sylabex.moneymanager.base.BaseView;
import com.sylabex.moneymanager.model.Total;

import java.util.List;

/**
 * View interface of the chart screen
 */
public interface ChartView extends BaseView {
    /**
     * Receives totals in display order; the list is empty when nothing matched.
     */
    void showChartData(List<Total> totals);
}

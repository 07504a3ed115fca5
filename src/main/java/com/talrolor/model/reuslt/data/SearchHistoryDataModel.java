/*
 * Wraps a single list of search-history entries, which is null until setHistoryData stores the
 * given reference.
 */
package com.talrolor.model.reuslt.data;

import com.talrolor.model.SearchHistoryModel;

import java.util.List;

public class SearchHistoryDataModel   {
    private List<SearchHistoryModel> historyData;

    public List<SearchHistoryModel> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(List<SearchHistoryModel> historyData) {
        this.historyData = historyData;
    }

}

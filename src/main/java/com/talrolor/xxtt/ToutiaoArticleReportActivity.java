package com.talrolor.xxtt;

/**
 * The report screen that the article page's "more" popup opens: the app's report screen
 * (reasons from the server, commit) under the name that popup uses.
 */
public class ToutiaoArticleReportActivity extends ReportActivity {
}

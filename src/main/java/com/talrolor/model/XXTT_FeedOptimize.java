package com.talrolor.model;

import java.io.Serializable;

/**
 * Display hints the SDK feed may attach to an item; the client reads none of them.
 */
public class XXTT_FeedOptimize implements Serializable {
}

package com.evtanix.middleware.data.news;

import unnamed.StuffNewsStruct;

/**
 * A one-level news list (one page of items, no sub-columns), as the news processors fill it.
 */
public class StuffLevelOneNewsStruct extends StuffNewsStruct {
}

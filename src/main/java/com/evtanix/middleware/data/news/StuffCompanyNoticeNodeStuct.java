/*
 * A NewsStruct that also carries one NewsModel, exposed through a plain getter and setter.
 */
package com.evtanix.middleware.data.news;

import unnamed.NewsModel;
import unnamed.NewsStruct;

public class StuffCompanyNoticeNodeStuct extends NewsStruct {
    public NewsModel mModel;

    public NewsModel getmModel() {
        return mModel;
    }

    public void setmModel(NewsModel mModel) {
        this.mModel = mModel;
    }
}

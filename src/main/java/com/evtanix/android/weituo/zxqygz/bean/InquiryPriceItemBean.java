/*
 * Holds the state of one row of the one-key list; the presenter fills it from each list reply and
 * updates it from its button and input handlers.
 */
package com.evtanix.android.weituo.zxqygz.bean;

import java.io.Serializable;

/**
 * One security of the one-key inquiry (beanType 3361) or apply (3362) list: its limits from the
 * list reply and the user's price, volume and selection.
 */
public class InquiryPriceItemBean implements Serializable {

    /** 3361 inquiry, 3362 apply. */
    public int beanType;
    public String stockCode;
    public String stockName;
    /** Title of the detail page. */
    public String detailPageTitle;
    /** Inquiry: the lowest and highest price allowed; apply: both the issue price. */
    public double minPrice;
    public double maxPrice;
    /**
     * The presenter's checks treat a maxNumber or maxPrice of 0 or less as no upper limit.
     */
    public long minNumber;
    public long maxNumber;
    /** The volume step. */
    public long numberUnit = 100;
    /** The price step. */
    public double priceUnit = 0.01;
    /** The user's input, as typed. */
    public String price = "";
    public String number = "";
    public boolean isSelected;
    /** The answer to the submission of this item. */
    public boolean isSuccess;
    public String resultMsg;
}

/*
 * Holds the fixed int ids that binding code uses to name properties, one number for each name.
 */
package com.evtanix.plat.android;

/**
 * The binding property and variable ids, as the data binding compiler would generate them; the
 * numbers are the ones the bindings and models of the tree use.
 */
public class BR {
    /**
     * _all is 0; the other ids are distinct but neither consecutive nor in order, as kyzj 27
     * listed after firstpageNodeEnity 31 shows.
     */
    public static final int _all = 0;
    public static final int item = 2;
    public static final int jzc = 6;
    public static final int zzc = 18;
    public static final int wcdbbl = 21;
    public static final int listener = 24;
    public static final int dataCenterItem = 26;
    public static final int firstpageNodeEnity = 31;
    public static final int kyzj = 27;
    public static final int title = 51;
    public static final int capitalData = 52;
    public static final int zfz = 54;
    public static final int dynamicData = 62;
    public static final int content = 70;
    public static final int kybzj = 75;
}

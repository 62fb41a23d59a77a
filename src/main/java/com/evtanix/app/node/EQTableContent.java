/*
 * Parses a two-level delimited string into a list of ContentStruct entries. setData splits the
 * string into records on the separator read from config key "100". addContentStruct then splits
 * each record on the key "101" separator into text, an optional integer code and an optional
 * integer extra. dataList is reused across calls and cleared before each new parse.
 */
package com.evtanix.app.node;

import com.evtanix.util.HexinUtils;

import unnamed.AppInstance;
import unnamed.ConfigManager;
import unnamed.ObjectList;

public class EQTableContent extends EQContentBase
{

    public ObjectList dataList;

    public EQTableContent(int type)
    {
        super(type);
    }

    /**
     * Empty records are skipped. A non-numeric code or extra field throws NumberFormatException
     * from Integer.parseInt, which setData does not catch, so records parsed before it stay in
     * dataList.
     */
    private void addContentStruct(String s, String s1)
    {
        if(s == null || s.length() == 0)
            return;
        String as[] = HexinUtils.split(s, s1);
        if(as == null || as.length <= 0)
            return;
        ContentStruct val = new ContentStruct();
        String temp = null;
        // If the split yields ["Buy", "12", "3"], the entry gets text "Buy", code 12 and extra 3.
        // A one-element result leaves code and extra at 0.
        ContentStruct.setText(val, as[0]);
        if(as.length > 1)
        {
            temp = as[1];
            if(temp != null && temp.length() > 0)
                ContentStruct.setCode(
                        val, Integer.parseInt(temp));
        }
        if(as.length > 2)
        {
            temp = as[2];
            if(temp != null && temp.length() > 0)
                ContentStruct.setExtra(
                        val, Integer.parseInt(temp));
        }
        dataList.add(val);
    }

    public int getClassType()
    {
        return 4008;
    }

    public int getDataCount()
    {
        if(dataList != null)
        return dataList.size();
        else return 0;
    }

    public void setData(String s)
    {
        // The superclass receives the raw string first. Empty input or a missing separator config
        // returns early and leaves the previous dataList untouched.
        super.setData(s);
        if(s == null || s.length() == 0)
            return;
        ConfigManager configmanager = AppInstance.getInstance()
                                .getConfigManager();
        String s1 = configmanager.getConfigValue("100");
        String s2 = configmanager.getConfigValue("101");
        if(s1 == null || s1.length() == 0 || s2 == null || s2.length() == 0)
            return;
        String as[] = HexinUtils.split(s, s1);
        if(as == null || as.length == 0)
            return;
        // Created on the first successful split, so getDataCount returns 0 until then.
        if(dataList == null)
            dataList = new ObjectList();
        else
            dataList.clear();
        for(int i = 0; i < as.length; i++)
        {
            String s3 = as[i];
            addContentStruct(s3, s2);
        }

    }

    /* ContentStruct */
    public static class ContentStruct
    {
        public String text;  /* Text of the entry */
        public int code;  /* Code parsed from the second field of the entry */
        public int extra;  /* Extra data related to the text */

        /**
         * Each static setter assigns the field and returns the assigned value.
         */
        public static String setText(ContentStruct contentstruct, String text1)
        {
            return contentstruct.text = text1;
        }
        public static int setExtra(ContentStruct contentstruct, int extra1)
        {
            return contentstruct.extra = extra1;
        }
        public int getExtra()
        {
            return extra;
        }
        public static int setCode(ContentStruct contentstruct, int code1)
        {
            return contentstruct.code = code1;
        }
        public String getText()
        {
            return text;
        }
        public int getCode()
        {
            return code;
        }
    }

}

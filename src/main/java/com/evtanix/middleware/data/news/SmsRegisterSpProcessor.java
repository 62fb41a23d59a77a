/*
 * Reads a short text of the form key=value#key=value. When both a cmd and a num entry are present,
 * it returns a one-row table holding those values under the cmd and num keys. Any other input, and
 * any read error, gives null.
 */
package com.evtanix.middleware.data.news;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import unnamed.NewsProcessor;
import unnamed.NewsStruct;

/**
 * 解析短信注册的指令与号码
 */
public class SmsRegisterSpProcessor extends NewsProcessor {

     public static final String CMDFLAG = "cmd";
     public static final String NUMFLAG = "num";
    public static final String SPLIT1 = "#";
    public static final String SPLIT2 = "=";

    /**
     * The bytes are decoded with the platform default charset, so "cmd=REG#num=12345" yields cmd
     * "REG" and num "12345", with the two parts in either order.
     */
    @Override
    public NewsStruct stuffNews(InputStream msgStream) {
        if (msgStream != null) {
            String tmp;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int codeRead = 0;
                while (true) {
                    codeRead = msgStream.read(buff);
                    if (-1 == codeRead) {
                        break;
                    }
                    baos.write(buff, 0, codeRead);
                }
                tmp = new String(baos.toByteArray());
                String cmd = null;
                String num = null;

                String[] cmdResult = tmp.split(SPLIT1);
                String[] para = null;
                // Exactly two #-separated parts are required; split drops trailing empty strings,
                // so "cmd=A#" has one part and returns null.
                if (cmdResult != null && cmdResult.length == 2) {
                    for (int i = 0; i < cmdResult.length; i++) {
                        para = cmdResult[i].split(SPLIT2);
                        // A part without = returns null at once; pieces after the second are
                        // ignored, so "cmd=A=B" gives cmd "A".
                        if (para.length < 2) {
                            return null;
                        }
                        if (CMDFLAG.equals(para[0])) {
                            cmd = para[1];
                        } else if (NUMFLAG.equals(para[0])) {
                            num = para[1];
                        }
                    }
                } else {
                    return null;
                }

                // Unknown keys are skipped, so "cmd=A#x=B" leaves num null, and a repeated key
                // such as "cmd=A#cmd=B" also fails this check.
                if (null != cmd && null != num) {
                    StuffLevelOneNewsStruct result = new StuffLevelOneNewsStruct();
                    Hashtable table = new Hashtable();

                    String[] ts = {
                        cmd
                    };
                    String[] tsNums = {
                        num
                    };
                    table.put(CMDFLAG, ts);
                    table.put(NUMFLAG, tsNums);

                    result.dataTable = table;
                    result.row = 1;
                    result.col = table.size();
                    return result;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public NewsStruct stuffNews(InputStream pIs, String pFilePath, String pFileName) {
        return null;
    }
}

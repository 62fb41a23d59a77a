/*
 * Copies three entries of Alipay's result map into fields. The getters and toString read them back
 * unchanged.
 */
package unnamed;

import java.util.Map;

/**
 * Alipay's answer map: resultStatus (9000 paid, 8000 in process, 4000 failed, 6001 cancelled,
 * 6002 network error), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, as does any key the map lacks.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // A null field prints as "null" inside its braces, because string concatenation turns null
        // into that word.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

/*
 * Collects named parameters and form controls in insertion order and renders them as line-based
 * key=value text for a trade request. Callers build it with chained put calls, may fill control
 * values by position with put(String[]), then call parseString or toString. Both render the text
 * afresh from the two maps on each call.
 */
package unnamed;

import com.evtanix.middleware.param.ParamEnum;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request text: named parameters (ParamEnum: reqctrl, reqtype) and form
 * controls (ctrl id -> value, in the order put; putting an id again replaces its value).
 * parseString writes them as the trade server reads them:
 * "reqtype=..\nreqctrl=..\nctrlcount=N\nctrlid_0=..\nctrlvalue_0=..". RequestParamsFactory makes
 * them.
 */
public class RequestParams2 {

    /**
     * Keyed by ParamEnum.getKey(); the order of insertion decides the order of the named lines,
     * and null values are stored as empty text.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    /**
     * Putting an existing id again keeps its original position, since a LinkedHashMap keeps the
     * order of first insertion.
     */
    private final Map<Integer, String> mCtrls = new LinkedHashMap<Integer, String>();

    public RequestParams2 put(ParamEnum param, String value) {
        mParams.put(param.getKey(), value == null ? "" : value);
        return this;
    }

    public RequestParams2 put(ParamEnum param, int value) {
        return put(param, String.valueOf(value));
    }

    public RequestParams2 put(int ctrlId, String value) {
        mCtrls.put(ctrlId, value == null ? "" : value);
        return this;
    }

    public RequestParams2 put(int ctrlId, int value) {
        return put(ctrlId, String.valueOf(value));
    }

    public RequestParams2 put(int ctrlId, long value) {
        return put(ctrlId, String.valueOf(value));
    }

    /** Sets the values of the controls in the order they were put (RequestParamsFactory.create(int[])). */
    public RequestParams2 put(String[] values) {
        int i = 0;
        for (Map.Entry<Integer, String> e : mCtrls.entrySet()) {
            // Fills values by position: extra values are ignored, missing ones leave the remaining
            // controls unchanged, and a null array changes nothing.
            if (values == null || i >= values.length) {
                break;
            }
            e.setValue(values[i] == null ? "" : values[i]);
            i++;
        }
        return this;
    }

    /** Removes a form control. */
    public RequestParams2 remove(int ctrlId) {
        mCtrls.remove(ctrlId);
        return this;
    }

    /** The value of a form control, or null. */
    public String get(int ctrlId) {
        return mCtrls.get(ctrlId);
    }

    /** The request text. */
    public String parseString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        // Example: controls 10->"a" and 20->"b" with no named params give
        // "ctrlcount=2\nctrlid_0=10\nctrlvalue_0=a\nctrlid_1=20\nctrlvalue_1=b". The index counts
        // position, not the id, and with no controls the text is just "ctrlcount=0".
        text.append("ctrlcount=").append(mCtrls.size());
        int i = 0;
        for (Map.Entry<Integer, String> e : mCtrls.entrySet()) {
            text.append("\nctrlid_").append(i).append('=').append(e.getKey());
            text.append("\nctrlvalue_").append(i).append('=').append(e.getValue());
            i++;
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return parseString();
    }
}

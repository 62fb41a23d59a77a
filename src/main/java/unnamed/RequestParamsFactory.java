/*
 * Static makers of RequestParams; every alias funnels into create, create(ParamEnum, String) or
 * createRequest. Callers that know only the control ids use create(int[]) and later fill the
 * values with put(String[]) in the same order. createRequest takes the ids and the values
 * together.
 */
package unnamed;

import com.evtanix.middleware.param.ParamEnum;

/**
 * Makes request parameters (RequestParams2): empty, with form controls of empty values, with one
 * named parameter, or with reqtype, reqctrl and form controls. The callers know the same makers
 * under several names.
 */
public class RequestParamsFactory {

    public static RequestParams create() {
        return new RequestParams();
    }

    public static RequestParams createEmpty() {
        return create();
    }

    /** Form controls of these ids with empty values, to be filled in with put. */
    public static RequestParams create(int[] ctrlIds) {
        RequestParams params = create();
        if (ctrlIds != null) {
            for (int id : ctrlIds) {
                // Duplicate ids collapse into one control at the first one's position, so there
                // are fewer controls than ids and put(String[]) uses fewer values.
                params.put(id, "");
            }
        }
        return params;
    }

    /** One named parameter. */
    public static RequestParams create(ParamEnum param, String value) {
        RequestParams params = create();
        params.put(param, value);
        return params;
    }

    public static RequestParams create(ParamEnum param, int value) {
        return create(param, String.valueOf(value));
    }

    public static RequestParams createWith(ParamEnum param, String value) {
        return create(param, value);
    }

    public static RequestParams createWithParam(ParamEnum param, String value) {
        return create(param, value);
    }

    public static RequestParams createParamRequest(ParamEnum param, String value) {
        return create(param, value);
    }

    /** reqtype, reqctrl and form controls (ids with their values, in order). */
    public static RequestParams createRequest(String reqtype, String reqctrl, int[] ctrlIds, String[] values) {
        RequestParams params = create();
        // A null reqtype or reqctrl is left out; reqtype is put first, so it comes first in the
        // text.
        if (reqtype != null) {
            params.put(ParamEnum.Reqtype, reqtype);
        }
        if (reqctrl != null) {
            params.put(ParamEnum.Reqctrl, reqctrl);
        }
        if (ctrlIds != null) {
            for (int i = 0; i < ctrlIds.length; i++) {
                // Ids with no matching value get empty text and values past the last id are
                // dropped; a repeated id takes the later value but keeps its first position.
                params.put(ctrlIds[i], values != null && i < values.length ? values[i] : "");
            }
        }
        return params;
    }

    public static RequestParams createForPage(String reqtype, String reqctrl, int[] ctrlIds, String[] values) {
        return createRequest(reqtype, reqctrl, ctrlIds, values);
    }

    public static RequestParams createWithFrame(String reqtype, String reqctrl, int[] ctrlIds, String[] values) {
        return createRequest(reqtype, reqctrl, ctrlIds, values);
    }
}

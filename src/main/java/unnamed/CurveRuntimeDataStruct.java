/*
 * Mutable runtime state shared by curve charts: two plain int fields and a market-keyed parameter
 * map whose reads and writes lock the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime state of the curve charts shared by the pages: the technical indicator shown, the
 * indicator parameters per market and the curve value type in use.
 */
public class CurveRuntimeDataStruct {
    /**
     * Not synchronized, unlike dataParams, so concurrent writers get no ordering from this class.
     */
    public int currentTechId;
    /**
     * Starts at 0 until setRuntimeValue is called.
     */
    public int runtimeValue;
    /** Indicator parameter text keyed by market id; "" is the key for an unknown market. */
    public final Map<String, String> dataParams = new HashMap<String, String>();

    public int getCurrentTechId() {
        return currentTechId;
    }

    public void setCurrentTechId(int techId) {
        currentTechId = techId;
    }

    public int getRuntimeValue() {
        return runtimeValue;
    }

    public void setRuntimeValue(int value) {
        runtimeValue = value;
    }

    /**
     * The parameter text of the current indicator for the market; a null market reads the ""
     * entry. Returns null when none is stored.
     */
    public String getDataParam(String market) {
        // Locks the map because HashMap is not safe under concurrent access; a null market reads
        // the "" key.
        synchronized (dataParams) {
            return dataParams.get(market == null ? "" : market);
        }
    }

    public void setDataParam(String market, String param) {
        synchronized (dataParams) {
            // Null maps to "", so a null market and "" share one entry. Worked example:
            // setDataParam(null, "5,10") and then getDataParam("") returns "5,10".
            dataParams.put(market == null ? "" : market, param);
        }
    }
}

/*
 * Single-method callback that takes a behaviour record's code, serial, resource name, extra maps,
 * context and one more string field for saving.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves what the user did (a behaviour record: its code, name and extra details) for upload.
 */
public interface BehavierSaver {
    void saveBehavier(String code, String paSerial, String resourceName, Map<String, String> extendinfo,
            Context pCtx, HashMap<String, String> paString, String ext1);
}

/*
 * Runs one logo upgrade pass: it fetches the file list, saves it as filelist.xml in the app's
 * files directory, then asks EQLogosManager to refresh from it.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.plat.android.LogoUpgradeService;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.EQLogosManager;
import com.evtanix.util.HexinUtils;

import java.io.File;

/**
 * The logo upgrade's work: fetches the logo file list (filelist.xml, from logo_filelist_url) into
 * the app's files, then lets EQLogosManager download the logos newer than the stored ones.
 */
public class LogoUpgradeWorker implements Runnable {

    private final LogoUpgradeService service;
    private final String url;

    /** @param url the file list's address; null: the setting logo_filelist_url */
    public LogoUpgradeWorker(LogoUpgradeService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        String address = url != null ? url : service.getString(R.string.logo_filelist_url);
        String list = HttpRequestBuilder.get(address).execute();
        // An empty or failed fetch leaves the previous filelist.xml as it was, and refresh still
        // runs against that older list.
        if (!TextUtils.isEmpty(list)) {
            HexinUtils.writeStringCache(new File(service.getFilesDir(), "filelist.xml"), list);
        }
        // Refresh comes after the write, so EQLogosManager reads the list that was just saved.
        EQLogosManager.getInstance().refresh(service);
    }
}

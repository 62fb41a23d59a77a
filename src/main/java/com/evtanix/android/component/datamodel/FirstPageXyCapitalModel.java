package com.evtanix.android.component.datamodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * Each setter notifies its own binding property id, while writing a public field directly sends no
 * notification. Getters return the stored strings unchanged, including null.
 */
public class FirstPageXyCapitalModel extends BaseObservable{

    public String jzc;//净资产
    public String kybzj;//可用保证金
    public String kyzj;//可用资金
    public String wcdbbl;//未超担保比例
    public String zfz;//总负债
    public String zzc;//总资产

    @Bindable
    public String getJzc() {
        return jzc;
    }

    @Bindable
    public String getKybzj() {
        return kybzj;
    }

    @Bindable
    public String getKyzj() {
        return kyzj;
    }

    @Bindable
    public String getWcdbbl() {
        return wcdbbl;
    }

    @Bindable
    public String getZfz() {
        return zfz;
    }

    @Bindable
    public String getZzc() {
        return zzc;
    }

    public void setJzc(String jzc) {
        this.jzc = jzc;
        notifyPropertyChanged(6);
    }

    public void setKybzj(String kybzj) {
        this.kybzj = kybzj;
        notifyPropertyChanged(75);
    }

    public void setKyzj(String kyzj) {
        this.kyzj = kyzj;
        notifyPropertyChanged(27);
    }

    public void setWcdbbl(String wcdbbl) {
        this.wcdbbl = wcdbbl;
        notifyPropertyChanged(21);
    }

    public void setZfz(String zfz) {
        this.zfz = zfz;
        notifyPropertyChanged(54);
    }

    public void setZzc(String zzc) {
        this.zzc = zzc;
        notifyPropertyChanged(18);
    }
}

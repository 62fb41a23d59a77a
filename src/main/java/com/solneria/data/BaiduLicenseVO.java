/*
 * Holds a license ID and a license file name in public fields with matching getters and setters;
 * neither value is checked when set.
 */
package com.solneria.data;

public class BaiduLicenseVO {
    public String licenseID;
    public String licenseFileName;

    public String getLicenseFileName() {
        return licenseFileName;
    }

    public void setLicenseFileName(String licenseFileName) {
        this.licenseFileName = licenseFileName;
    }

    public String getLicenseID() {
        return licenseID;
    }

    public void setLicenseID(String licenseID) {
        this.licenseID = licenseID;
    }
}

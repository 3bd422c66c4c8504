/*
 * Holds one browser package that supports Custom Tabs, together with whether the system resolves
 * it as the default. Equality and hashCode use only the package name, so ArrayList.remove with a
 * new instance drops the matching entry whatever its default flag.
 */
package com.zoho.accounts.zohoaccounts;

public class CustomTabBrowser {
    private boolean isDefault = false;
    private final String packageName;

    CustomTabBrowser(String packageName) {
        this.packageName = packageName;
    }

    CustomTabBrowser(String packageName,boolean isDefault){
        this.packageName = packageName;
        this.isDefault = isDefault;
    }

    @Override
    public boolean equals(Object obj) {

        // A null argument compares against a null package name and gives false.
        CustomTabBrowser other = (CustomTabBrowser) obj;
        String otherPackageName = other != null ? other.packageName : null;
        return packageName.equals((otherPackageName));
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

    String getPackageName() {
        return packageName;
    }

    public boolean isDefault(){
        return isDefault;
    }

    public void setDefault(boolean aDefault){
        isDefault = aDefault;
    }
}

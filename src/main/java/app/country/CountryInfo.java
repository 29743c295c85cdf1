/*
 * Mutable holder for one country's display name, dialing code, ISO code, flag image name and a
 * sort key, firstCode. CountryCodes builds instances from asset entries or from its language-based
 * default. The natural ordering compares only firstCode, so lists sort by that key alone.
 */
package app.country;

public class CountryInfo implements Comparable<CountryInfo> {
    public String name;
    public String phoneCode;
    public String flag; // 国旗图片的名字
    public String countryCode;
    /**
     * Defaults to "" so that the shorter constructors still give a non-null sort key.
     */
    public String firstCode = "";

    public CountryInfo() { }

    public CountryInfo(String name, String phoneCode, String countryCode) {
        this.name = name;
        this.phoneCode = phoneCode;
        this.countryCode = countryCode;
    }

    public CountryInfo(String name, String phoneCode, String countryCode, String flag) {
        this(name, phoneCode, countryCode);
        this.flag = flag;
    }

    public CountryInfo(String name, String phoneCode, String countryCode, String flag, String firstCode) {
        this(name, phoneCode, countryCode, flag);
        this.firstCode = firstCode;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getFlag() {
        return flag;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setName(String name){
         this.name=name;
    }

    public void setPhoneCode(String code){
        this.phoneCode=code;
    }

    public void setCountryCode(String countryCode){
        this.countryCode=countryCode;
    }

    public void setFlag(String flag){
        this.flag=flag;
    }

    @Override
    public int compareTo(CountryInfo other) {
        // A null key sorts after everything else and is checked before the other's key. Non-null
        // keys use case-sensitive String order, e.g. "A" against "B" is negative, so "A" sorts
        // first.
        if (firstCode == null) return 1;
        if (other.firstCode == null) return -1;
        return firstCode.compareTo(other.firstCode);
    }

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        return sb.append(name).append(" | ").append(phoneCode).append(" | ").append(countryCode).append(" | ").append(flag).toString();
    }
}

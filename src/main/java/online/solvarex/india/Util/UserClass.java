/*
 * Mutable holder for the four strings of one referral row. Fields stay null until set, and
 * refer_code has a setter but no getter.
 */
package online.solvarex.india.Util;

public class UserClass {
    /**
     * Package-private, so code in the Util package can read the fields directly.
     */
    String code, nm, amt, refer_code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setRefer_code(String refer_code) {
        this.refer_code = refer_code;
    }
}

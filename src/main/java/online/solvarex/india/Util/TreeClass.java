/*
 * Plain mutable holder for three strings, lavel, total and amt. Each is read and written through
 * its own getter and setter, and each starts as null.
 */
package online.solvarex.india.Util;

public class TreeClass {
    String lavel, total, amt;

    public String getLavel() {
        return lavel;
    }

    public void setLavel(String lavel) {
        this.lavel = lavel;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}

/*
 * Staff record with five string fields, each marked @Expose so that Gson includes all of them when
 * it is configured to serialize only exposed fields. The single constructor takes every field, in
 * the order they are declared.
 */
package tto.necfts.ttonotify.adapter.model;

import com.google.gson.annotations.Expose;

public class Staff {
    @Expose
    private String staffcd;
    @Expose
    private String staffnm;
    @Expose
    private String staffrnm;
    @Expose
    private String sstaffno;
    @Expose
    private String sname;

    /**
     * Arguments are positional and all strings, so swapping two of them compiles without error;
     * keep the call sites in the declared order staffcd, staffnm, staffrnm, sstaffno, sname.
     */
    public Staff(String staffcd, String staffnm, String staffrnm, String sstaffno, String sname) {
        this.staffcd = staffcd;
        this.staffnm = staffnm;
        this.staffrnm = staffrnm;
        this.sstaffno = sstaffno;
        this.sname = sname;
    }

    public String getStaffcd() {
        return staffcd;
    }

    public void setStaffcd(String staffcd) {
        this.staffcd = staffcd;
    }

    public String getStaffnm() {
        return staffnm;
    }

    public void setStaffnm(String staffnm) {
        this.staffnm = staffnm;
    }

    public String getStaffrnm() {
        return staffrnm;
    }

    public void setStaffrnm(String staffrnm) {
        this.staffrnm = staffrnm;
    }

    public String getSstaffno() {
        return sstaffno;
    }

    public void setSstaffno(String sstaffno) {
        this.sstaffno = sstaffno;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}

/*
 * Request parameters keyed by a store id, with optional fields for kjymd, odseq, a list of sekino
 * values, a staff code, a filter date and a status list. Either constructor leaves the fields it
 * does not take at their defaults: null for references and 0 for odseq. Callers set the rest
 * through setters before sending the request.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.ArrayList;
import java.util.List;

public class ReqBody {
    private String storeId;
    private String kjymd;
    private int odseq;

    private List<String> sekinoList;
    private String staffCd;

    private String filterDate;

    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList.
     */
    private ArrayList<String> statusList;

    /**
     * Store-only form: kjymd, odseq and every list or filter field start unset, with odseq at 0.
     */
    public ReqBody(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Store, kjymd and odseq form. For example, ReqBody("S1", "20240101", 5) leaves sekinoList,
     * staffCd, filterDate and statusList null.
     */
    public ReqBody(String storeId, String kjymd, int odseq) {
        this.storeId = storeId;
        this.kjymd = kjymd;
        this.odseq = odseq;
    }

    public ArrayList<String> getStatusList() {
        return statusList;
    }

    public void setStatusList(ArrayList<String> statusList) {
        this.statusList = statusList;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getKjymd() {
        return kjymd;
    }

    public void setKjymd(String kjymd) {
        this.kjymd = kjymd;
    }

    public int getOdseq() {
        return odseq;
    }

    public void setOdseq(int odseq) {
        this.odseq = odseq;
    }

    public List<String> getSekinoList() {
        return sekinoList;
    }

    public void setSekinoList(List<String> sekinoList) {
        this.sekinoList = sekinoList;
    }

    public String getStaffCd() {
        return staffCd;
    }

    public void setStaffCd(String staffCd) {
        this.staffCd = staffCd;
    }

    public String getFilterDate() {
        return filterDate;
    }

    public void setFilterDate(String filterDate) {
        this.filterDate = filterDate;
    }
}

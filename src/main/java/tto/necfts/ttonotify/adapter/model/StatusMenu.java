/*
 * Status of one menu line within a table's order: store, kjymd, seat, odseq, edaban, gyono, the
 * menu code and name, flags, times, and a status string. It also holds serve and cook rank numbers
 * and a quantity. The rank fields map to the JSON keys rank_serve and rank_cook through Gson
 * annotations, and the remaining fields use their own names. parentPosition is not part of that
 * data. The constructor always sets it to 0, and code that places the item under a parent changes
 * it afterwards through setParentPosition.
 */
package tto.necfts.ttonotify.adapter.model;

import com.google.gson.annotations.SerializedName;

public class StatusMenu {
    private String tencd;
    private String kjymd;
    private String sekino;
    private String sekinm;
    /**
     * Held as a String here, unlike the int odseq in RespBody, ReqBody and SurveyMessage.
     */
    private String odseq;
    private String edaban;
    private String gyono;
    private String menucd;
    private String menunm;
    private String upbtnnm;
    private String cookflg;
    private String printflg;
    private String udate;
    private String printtm;
    private String cooksttm;

    /**
     * Free-form status string; nothing in this class limits which values it may take.
     */
    private String status;

    /**
     * Gson reads and writes this field under the key rank_serve instead of rankServe.
     */
    @SerializedName("rank_serve")
    private int rankServe;
    /**
     * Gson reads and writes this field under the key rank_cook instead of rankCook.
     */
    @SerializedName("rank_cook")
    private int rankCook;

    /**
     * Quantity as an int that defaults to the constructor argument; nothing here rejects zero or
     * negative values.
     */
    private int suryo;

    /**
     * Position of the parent entry. It is not filled from the constructor arguments and starts at
     * 0, so a 0 can mean either the first parent or one that was never assigned.
     */
    private int parentPosition;

    /**
     * Nineteen positional arguments: fifteen strings, then status, then rankServe, rankCook and
     * suryo. Many neighbouring string arguments could be swapped without a compile error, so keep
     * each call site in this exact order.
     */
    public StatusMenu(String tencd, String kjymd, String sekino, String sekinm, String odseq, String edaban, String gyono, String menucd, String menunm, String upbtnnm, String cookflg, String printflg, String udate, String printtm, String cooksttm, String status, int rankServe, int rankCook, int suryo) {
        this.tencd = tencd;
        this.kjymd = kjymd;
        this.sekino = sekino;
        this.sekinm = sekinm;
        this.odseq = odseq;
        this.edaban = edaban;
        this.gyono = gyono;
        this.menucd = menucd;
        this.menunm = menunm;
        this.upbtnnm = upbtnnm;
        this.cookflg = cookflg;
        this.printflg = printflg;
        this.udate = udate;
        this.printtm = printtm;
        this.cooksttm = cooksttm;
        this.status = status;
        this.rankServe = rankServe;
        this.rankCook = rankCook;
        this.suryo = suryo;
        // Reset to 0 on every construction, so any parent position a caller needs must be applied
        // after creating the object.
        this.parentPosition = 0;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getSuryo() {
        return suryo;
    }

    public void setSuryo(int suryo) {
        this.suryo = suryo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEdaban() {
        return edaban;
    }

    public void setEdaban(String edaban) {
        this.edaban = edaban;
    }

    public String getKjymd() {
        return kjymd;
    }

    public void setKjymd(String kjymd) {
        this.kjymd = kjymd;
    }

    public String getPrinttm() {
        return printtm;
    }

    public void setPrinttm(String printtm) {
        this.printtm = printtm;
    }

    public String getCooksttm() {
        return cooksttm;
    }

    public void setCooksttm(String cooksttm) {
        this.cooksttm = cooksttm;
    }

    public int getRankServe() {
        return rankServe;
    }

    public void setRankServe(int rankServe) {
        this.rankServe = rankServe;
    }

    public int getRankCook() {
        return rankCook;
    }

    public void setRankCook(int rankCook) {
        this.rankCook = rankCook;
    }

    public String getTencd() {
        return tencd;
    }

    public void setTencd(String tencd) {
        this.tencd = tencd;
    }

    public String getSekino() {
        return sekino;
    }

    public void setSekino(String sekino) {
        this.sekino = sekino;
    }

    public String getSekinm() {
        return sekinm;
    }

    public void setSekinm(String sekinm) {
        this.sekinm = sekinm;
    }

    public String getOdseq() {
        return odseq;
    }

    public void setOdseq(String odseq) {
        this.odseq = odseq;
    }

    public String getGyono() {
        return gyono;
    }

    public void setGyono(String gyono) {
        this.gyono = gyono;
    }

    public String getMenucd() {
        return menucd;
    }

    public void setMenucd(String menucd) {
        this.menucd = menucd;
    }

    public String getMenunm() {
        return menunm;
    }

    public void setMenunm(String menunm) {
        this.menunm = menunm;
    }

    public String getUpbtnnm() {
        return upbtnnm;
    }

    public void setUpbtnnm(String upbtnnm) {
        this.upbtnnm = upbtnnm;
    }

    public String getCookflg() {
        return cookflg;
    }

    public void setCookflg(String cookflg) {
        this.cookflg = cookflg;
    }

    public String getPrintflg() {
        return printflg;
    }

    public void setPrintflg(String printflg) {
        this.printflg = printflg;
    }

    public String getUdate() {
        return udate;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }
}

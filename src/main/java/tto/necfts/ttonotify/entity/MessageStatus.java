/*
 * Data holder for one message status record, with a getter and a setter per field that store or
 * return the value unchanged. Nothing is validated or converted, and the class has no constructor
 * taking values, so every field stays null until its setter runs.
 */
package tto.necfts.ttonotify.entity;

public class MessageStatus {
    private String menunm; // ....メニュー名
    private String upbtnnm;
    private String status; // ....ステータス
    /**
     * These fields are plain strings with no parsing here, so any format they follow is set by the
     * code that fills them.
     */
    private String tencd;
    private String kjymd;
    private String odseq;
    private String edaban;
    private String gyono;
    private String cookflg; // ....調理フラグ
    /**
     * Like cookflg, this flag is held as text, so callers compare strings rather than booleans.
     */
    private String printflg;
    private String udate;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTencd() {
        return tencd;
    }

    public void setTencd(String tencd) {
        this.tencd = tencd;
    }

    public String getKjymd() {
        return kjymd;
    }

    public void setKjymd(String kjymd) {
        this.kjymd = kjymd;
    }

    public String getOdseq() {
        return odseq;
    }

    public void setOdseq(String odseq) {
        this.odseq = odseq;
    }

    public String getEdaban() {
        return edaban;
    }

    public void setEdaban(String edaban) {
        this.edaban = edaban;
    }

    public String getGyono() {
        return gyono;
    }

    public void setGyono(String gyono) {
        this.gyono = gyono;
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

/*
 * Flat mutable record of one message as sent back. It holds a message id and type, the store,
 * kjymd, odseq and seat (sekino/sekinm) keys, a staff code, feedback text, and three booleans for
 * read, resolved and received state. It can also carry a nested StatusMenu. Every field starts at
 * its Java default (null, 0 or false) until a setter assigns it.
 */
package tto.necfts.ttonotify.adapter.model;

public class RespBody {
    private String messageId;
    private String type;
    private String storeId;
    private String kjymd;
    /**
     * An int here, while StatusMenu keeps its odseq as a String, so copying between the two needs
     * an explicit conversion.
     */
    private int odseq;
    private String sekino;
    private String sekinm;
    private String staffcd;
    private String feedback;
    /**
     * The three flags are independent booleans that default to false; nothing here ties one to
     * another, so resolve can be true while markRead is still false.
     */
    private boolean markRead;
    private boolean resolve;
    private boolean receive;

    /**
     * Optional nested menu status that stays null unless setStatusMenu is called.
     */
    private StatusMenu statusMenu;

    public StatusMenu getStatusMenu() {
        return statusMenu;
    }

    public void setStatusMenu(StatusMenu statusMenu) {
        this.statusMenu = statusMenu;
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

    public String getStaffcd() {
        return staffcd;
    }

    public void setStaffcd(String staffcd) {
        this.staffcd = staffcd;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public boolean isMarkRead() {
        return markRead;
    }

    public void setMarkRead(boolean markRead) {
        this.markRead = markRead;
    }

    public boolean isResolve() {
        return resolve;
    }

    public void setResolve(boolean resolve) {
        this.resolve = resolve;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }
}

/*
 * One survey notification message: its text, creation date and time, flags for read, resolved and
 * received, a type, the seat (sekino/sekinm), kjymd, store id, message id and odseq. Several
 * fields are mapped to snake_case JSON keys through Gson annotations. clone builds an independent
 * copy field by field through the setters, so a caller can change the copy's flags without
 * touching the original.
 */
package tto.necfts.ttonotify.adapter.model;

import com.google.gson.annotations.SerializedName;

public class SurveyMessage {
    private String message;
    /**
     * Gson maps this field to the key create_date; createTime, markRead, storeId and messageId are
     * mapped the same way to create_time, mark_read, store_id and message_id.
     */
    @SerializedName("create_date")
    private String createDate;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("mark_read")
    private boolean markRead;
    /**
     * resolve, type, receive, sekino, sekinm, kjymd and odseq have no annotation, so Gson uses
     * their field names as the JSON keys.
     */
    private boolean resolve;
    private String type;
    private boolean receive;

    private String sekino;
    private String sekinm;
    private String kjymd;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("message_id")
    private String messageId;
    /**
     * An int here, while StatusMenu keeps odseq as a String.
     */
    private int odseq;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * Overrides Object.clone with the covariant return type SurveyMessage. It never calls
     * super.clone, so it works even though the class does not implement Cloneable. It copies all
     * thirteen fields into a new instance through the setters. Strings are immutable, so sharing
     * them still leaves the copy independent: calling setMarkRead(true) on the copy leaves the
     * original's markRead false. A field added to this class later must also be copied here, or
     * the copy will keep its Java default (null, 0 or false).
     */
    @Override
    public SurveyMessage clone() {
        SurveyMessage surveyMessage = new SurveyMessage();
        surveyMessage.setMessageId(this.messageId);
        surveyMessage.setStoreId(this.storeId);
        surveyMessage.setKjymd(this.kjymd);
        surveyMessage.setOdseq(this.odseq);
        surveyMessage.setSekinm(this.sekinm);
        surveyMessage.setSekino(this.sekino);
        surveyMessage.setMessage(this.message);
        surveyMessage.setCreateTime(this.createTime);
        surveyMessage.setCreateDate(this.createDate);
        surveyMessage.setResolve(this.resolve);
        surveyMessage.setMarkRead(this.markRead);
        surveyMessage.setType(this.type);
        surveyMessage.setReceive(this.receive);
        return surveyMessage;
    }
}

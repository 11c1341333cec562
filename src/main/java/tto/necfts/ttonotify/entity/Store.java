/*
 * Room row for a store keyed by a non-null storeid. Room fills it through the implicit no-argument
 * constructor and the setters.
 */
package tto.necfts.ttonotify.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Store {
    @PrimaryKey
    @NonNull
    private String storeid;
    private String storename;
    private String tencd;

    public String getStoreid() {
        return storeid;
    }

    /**
     * A null storeid makes any insert of this row fail on the NOT NULL key column.
     */
    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getTencd() {
        return tencd;
    }

    public void setTencd(String tencd) {
        this.tencd = tencd;
    }
}

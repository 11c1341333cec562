/*
 * Holds a store's storeid, storename and tencd, with equality checked field by field and copying
 * done through clone.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.Objects;

public class StoreItem {
    private String storeid;
    private String storename;
    private String tencd;

    public StoreItem(String storeid, String storename, String tencd) {
        this.storeid = storeid;
        this.storename = storename;
        this.tencd = tencd;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getTencd() {
        return tencd;
    }

    /**
     * Equal when storeid, storename and tencd all match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // StoreItem.
        if (o == null || getClass() != o.getClass()) return false;
        StoreItem storeItem = (StoreItem) o;
        return Objects.equals(storeid, storeItem.storeid) &&
                Objects.equals(storename, storeItem.storename) &&
                Objects.equals(tencd, storeItem.tencd);
    }

    /**
     * Builds a new item from the same three strings instead of calling Object.clone, so the class
     * needs no Cloneable. The strings themselves are shared, not copied.
     */
    @Override
    public Object clone() {
        return new StoreItem(storeid, storename, tencd);
    }
}

/*
 * Table (seat) entry identified by its sekino and sekinm strings, with equality defined by both
 * values together.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.Objects;

public class TableItem {
    private String sekino;
    private String sekinm;

    public TableItem(String sekino, String sekinm) {
        this.sekino = sekino;
        this.sekinm = sekinm;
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

    /**
     * Two items are equal only when both are exactly TableItem (subclasses never match) and both
     * fields match through Objects.equals, which treats two nulls as equal. For example, ("01",
     * "A") equals ("01", "A") but not ("01", "B").
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TableItem tableItem = (TableItem) o;
        return Objects.equals(sekino, tableItem.sekino) &&
                Objects.equals(sekinm, tableItem.sekinm);
    }
}

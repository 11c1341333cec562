/*
 * Table entry for a checkbox-style selector, holding sekino, sekinm and a checked flag.
 */
package tto.necfts.ttonotify.adapter.model;

public class TableItemCombobox {
    private String sekino;
    private String sekinm;
    private boolean checked;

    public TableItemCombobox(String sekino, String sekinm) {
        this.sekino = sekino;
        this.sekinm = sekinm;
        // Every new entry starts selected; callers clear the flag through setChecked(false).
        this.checked = true;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

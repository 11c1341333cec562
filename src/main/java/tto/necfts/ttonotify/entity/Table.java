/*
 * Room entity for one row of the table list: a sekino key and a sekinm value, both strings, stored
 * as two columns.
 */
package tto.necfts.ttonotify.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Table {
    /**
     * As the primary key marked NonNull, a duplicate or null sekino makes the DAO insert fail.
     */
    @PrimaryKey
    @NonNull
    private String sekino;
    private String sekinm;

    public Table(String sekino, String sekinm) {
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

}

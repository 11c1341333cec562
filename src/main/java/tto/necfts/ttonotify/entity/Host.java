/*
 * Room row with one column, hostname, which is also the non-null primary key.
 */
package tto.necfts.ttonotify.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Host {
    @PrimaryKey
    @NonNull
    private String hostname;

    public Host(String hostname) {
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }
}

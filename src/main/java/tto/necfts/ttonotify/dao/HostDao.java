/*
 * Room access to the Host table, which is used as a single-row store: it reads the first row,
 * clears the table, and replaces all rows in one transaction.
 */
package tto.necfts.ttonotify.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import tto.necfts.ttonotify.entity.Host;

@Dao
public abstract class HostDao {
    /**
     * Uses Room's default conflict strategy, so a duplicate key aborts with an exception;
     * deleteAndCreate clears the table first to avoid that.
     */
    @Insert()
    public abstract void insertAll(Host... hostItems);

    @Transaction
    public void deleteAndCreate(Host... hosts) {
        deleteAll();
        insertAll(hosts);
    }

    @Query("DELETE FROM Host")
    public abstract void deleteAll();

    @Query("SELECT * FROM Host limit 1")
    public abstract LiveData<Host> findOne();

    @Query("SELECT * FROM Host limit 1")
    public abstract Host getOneWithoutLive();

}

/*
 * Abstract Room DAO for MessageStatus rows: a bulk insert that replaces conflicting rows, a
 * whole-table replace, and reads of all rows (observed or one-shot) or of one row matched on six
 * string columns.
 */
package tto.necfts.ttonotify.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import tto.necfts.ttonotify.entity.MessageStatus;

@Dao
public abstract class MessageStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(MessageStatus... entities);

    /**
     * Runs as one transaction, so if insertAll throws, the delete is rolled back and the old rows
     * stay.
     */
    @Transaction
    public void deleteAndCreate(MessageStatus... entities) {
        deleteAll();
        insertAll(entities);
    }

    @Query("DELETE FROM MessageStatus")
    public abstract void deleteAll();

    @Query("SELECT * FROM MessageStatus")
    public abstract LiveData<List<MessageStatus>> getAll();

    @Query("SELECT * FROM MessageStatus")
    public abstract List<MessageStatus> getAllWithoutLive();

    @Query("SELECT * FROM MessageStatus WHERE tencd = :tencd and kjymd = :kjymd and odseq = :odseq and edaban = :edaban and gyono = :gyono and udate = :udate LIMIT 1")
    public abstract MessageStatus getOneWithoutLive(String tencd,String kjymd,String odseq,String edaban,String gyono,String udate);
}

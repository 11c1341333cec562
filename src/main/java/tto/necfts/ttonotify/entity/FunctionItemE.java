/*
 * Room row for a function: funcId is the non-null primary key, and active is stored as an INTEGER
 * column.
 */
package tto.necfts.ttonotify.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FunctionItemE {
    @PrimaryKey
    @NonNull
    private String funcId;
    private String funcName;
    private boolean active;

    /**
     * With no setters and no other constructor, Room builds rows through this one, matching its
     * parameters to the fields by name.
     */
    public FunctionItemE(String funcId, String funcName, boolean active) {
        this.funcId = funcId;
        this.funcName = funcName;
        this.active = active;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getFuncName() {
        return funcName;
    }

    public boolean isActive() {
        return active;
    }
}

/*
 * View model exposing the Table list from TableRepository: the LiveData is fetched once when the
 * model is built, while insert and deleteAll pass their arguments straight to the repository.
 */
package tto.necfts.ttonotify.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.repository.TableRepository;

public class TableModel extends AndroidViewModel {

    private TableRepository mRepository;

    private LiveData<List<Table>> mTables;

    public TableModel (Application application) {
        super(application);
        mRepository = new TableRepository(application);
        // Stored once so getmTables always returns this same LiveData instead of querying the
        // repository again.
        mTables = mRepository.getTables();
    }

    public void insert(Table... table) {
        mRepository.insert(table);
    }

    public void deleteAll(){ mRepository.deleteAll(); }

    public LiveData<List<Table>> getmTables() {
        return mTables;
    }

}

/*
 * View model exposing the stored Store through StoreRepository: the LiveData is fetched once in
 * the constructor, and insert and deleteAll delegate to the repository unchanged.
 */
package tto.necfts.ttonotify.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import tto.necfts.ttonotify.entity.Store;
import tto.necfts.ttonotify.repository.StoreRepository;

public class StoreModel extends AndroidViewModel {

    private StoreRepository mRepository;

    private LiveData<Store> mStore;

    public StoreModel (Application application) {
        super(application);
        mRepository = new StoreRepository(application);
        // Kept for the model's lifetime, so getmStore returns the same object on each call.
        mStore = mRepository.getStore();
    }

    public void insert(Store... store) {
        mRepository.insert(store);
    }

    public void deleteAll(){ mRepository.deleteAll(); }

    public LiveData<Store> getmStore() {
        return mStore;
    }

}

/*
 * View model exposing the stored Host through HostRepository: the LiveData is obtained once in the
 * constructor, and insert and deleteAll delegate to the repository unchanged.
 */
package tto.necfts.ttonotify.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import tto.necfts.ttonotify.entity.Host;
import tto.necfts.ttonotify.repository.HostRepository;

public class HostModel extends AndroidViewModel {

    private HostRepository mRepository;

    private LiveData<Host> mhost;

    public HostModel (Application application) {
        super(application);
        mRepository = new HostRepository(application);
        // getMhost always hands back this same LiveData object for the model's lifetime.
        mhost = mRepository.getHost();
    }
    public void insert(Host... host) {
        mRepository.insert(host);
    }

    public void deleteAll(){ mRepository.deleteAll(); }

    public LiveData<Host> getMhost() {
        return mhost;
    }

}

/*
 * View model exposing the message status list from MessageStatusRepository: the LiveData is taken
 * once at construction, and writes go straight to the repository through insert and deleteAll.
 */
package tto.necfts.ttonotify.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tto.necfts.ttonotify.entity.MessageStatus;
import tto.necfts.ttonotify.repository.MessageStatusRepository;

public class MessageStatusModel extends AndroidViewModel {

    private MessageStatusRepository mRepository;

    private LiveData<List<MessageStatus>> listLiveData;

    public MessageStatusModel (Application application) {
        super(application);
        mRepository = new MessageStatusRepository(application);
        // Cached here so every observer shares one LiveData rather than each getListLiveData call
        // creating a new one.
        listLiveData = mRepository.getListLiveData();
    }

    public void insert(MessageStatus... statuses) {
        mRepository.insert(statuses);
    }

    public void deleteAll(){ mRepository.deleteAll(); }

    public LiveData<List<MessageStatus>> getListLiveData() {
        return listLiveData;
    }

}

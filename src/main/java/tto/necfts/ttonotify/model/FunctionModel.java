/*
 * View model exposing function items from FunctionRepository: the LiveData list is fetched once
 * when the model is built, while insert and deleteAll pass straight through to the repository.
 */
package tto.necfts.ttonotify.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.repository.FunctionRepository;

public class FunctionModel extends AndroidViewModel {

    private FunctionRepository mRepository;

    private LiveData<List<FunctionItemE>> funcDatas;

    public FunctionModel (Application application) {
        super(application);
        mRepository = new FunctionRepository(application);
        // Held in a field so every call to getFuncDatas returns this one LiveData instead of
        // asking the repository again.
        funcDatas = mRepository.getfLiveDatas();
    }

    public void insert(FunctionItemE... fItem) {
        mRepository.insert(fItem);
    }

    public void deleteAll(){ mRepository.deleteAll(); }

    public LiveData<List<FunctionItemE>> getFuncDatas() {
        return funcDatas;
    }

}

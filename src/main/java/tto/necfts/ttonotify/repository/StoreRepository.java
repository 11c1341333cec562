/*
 * Gives access to the store record through StoreDao. The LiveData from findOne is fetched once in
 * the constructor and shared by all callers. insert and deleteAll queue deleteAndCreate or
 * deleteAll on the shared write executor and return before it runs. getOneWithoutLive blocks on an
 * AsyncTask until the query returns.
 */
package tto.necfts.ttonotify.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.concurrent.ExecutionException;

import tto.necfts.ttonotify.dao.AppDatabase;
import tto.necfts.ttonotify.dao.StoreDao;
import tto.necfts.ttonotify.entity.Store;

public class StoreRepository {

    private StoreDao storeDao;
    private LiveData<Store> store;

    public StoreRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        storeDao = db.storeDao();
        store = storeDao.findOne();
    }

    // リポジトリに店舗を追加する
    public void insert(Store ...stores) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            storeDao.deleteAndCreate(stores);
        });
    }

    // リポジトリの全レコードを削除する
    public void deleteAll() {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            storeDao.deleteAll();
        });
    }

    // 常に最新データを保持しているLiveData、変更も検知できる
    public LiveData<Store> getStore() {
        return store;
    }

    // LiveDataじゃなくただのデータとして取得したいときに使う
    public Store getOneWithoutLive() throws ExecutionException, InterruptedException {
        // get() waits for doInBackground and hands back the DAO's Store, and failures arrive as
        // ExecutionException.
        return  new getAllAsyncTask(storeDao).execute().get();
    }

    private static class getAllAsyncTask extends AsyncTask<Void, Void, Store> {

        private StoreDao mAsyncTaskDao;

        getAllAsyncTask(StoreDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Store doInBackground(final Void... voids) {
            return mAsyncTaskDao.getOneWithoutLive();
        }
    }
}

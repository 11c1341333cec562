/*
 * Gives access to the host record through HostDao. The LiveData from findOne is fetched once in
 * the constructor and shared by all callers. insert and deleteAll queue their work on the shared
 * write executor and return before it runs. getOneWithoutLive runs the query on an AsyncTask and
 * blocks on get() until it finishes.
 */
package tto.necfts.ttonotify.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.concurrent.ExecutionException;

import tto.necfts.ttonotify.dao.AppDatabase;
import tto.necfts.ttonotify.dao.HostDao;
import tto.necfts.ttonotify.entity.Host;

public class HostRepository {

    private HostDao hostDao;
    private LiveData<Host> host;

    public HostRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        hostDao = db.hostDao();
        host = hostDao.findOne();
    }

    // リポジトリにホストを追加する
    public void insert(Host ...hosts) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            hostDao.deleteAndCreate(hosts);
        });
    }

    // リポジトリの全レコードを削除する
    public void deleteAll() {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            hostDao.deleteAll();
        });
    }

    // 常に最新データを保持しているLiveData、変更も検知できる
    public LiveData<Host> getHost() {
        return host;
    }

    // LiveDataじゃなくただのデータとして取得したいときに使う
    public Host getOneWithoutLive() throws ExecutionException, InterruptedException {
        // get() waits for doInBackground and returns the DAO's Host, and failures in the query
        // arrive as ExecutionException.
        return  new getAllAsyncTask(hostDao).execute().get();
    }

    private static class getAllAsyncTask extends AsyncTask<Void, Void, Host> {

        private HostDao mAsyncTaskDao;

        getAllAsyncTask(HostDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Host doInBackground(final Void... voids) {
            return mAsyncTaskDao.getOneWithoutLive();
        }
    }
}

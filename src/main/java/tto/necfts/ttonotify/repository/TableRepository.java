/*
 * Reads and replaces table records through TableDao. The LiveData list from getAll is fetched once
 * in the constructor and shared by every caller of getTables. insert and deleteAll queue their DAO
 * call on AppDatabase.databaseWriteExecutor and return at once. getAllWithoutLive runs the query
 * on an AsyncTask and blocks on get().
 */
package tto.necfts.ttonotify.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutionException;

import tto.necfts.ttonotify.dao.AppDatabase;
import tto.necfts.ttonotify.dao.TableDao;
import tto.necfts.ttonotify.entity.Table;

public class TableRepository {

    private TableDao tableDao;
    private LiveData<List<Table>> tables;

    public TableRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        tableDao = db.tableDao();
        tables = tableDao.getAll();
    }

    // リポジトリにテーブルを追加する
    public void insert(Table ...tables) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            // Here tables is the varargs parameter, which shadows the LiveData field of the same
            // name. The lambda captures that argument array.
            tableDao.deleteAndCreate(tables);
        });
    }

    // リポジトリの全レコードを削除する
    public void deleteAll() {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            tableDao.deleteAll();
        });
    }

    // 常に最新データを保持しているLiveListData、変更も検知できる
    public LiveData<List<Table>> getTables() {
        return tables;
    }

    // LiveDatasじゃなくだだのListデータとして取得したいときに使う
    public List<Table> getAllWithoutLive() throws ExecutionException, InterruptedException {
        // The caller's thread blocks until the query finishes, and a query failure comes back as
        // ExecutionException.
        return  new TableRepository.getAllAsyncTask(tableDao).execute().get();
    }

    private static class getAllAsyncTask extends AsyncTask<Void, Void, List<Table>> {

        private TableDao mAsyncTaskDao;

        getAllAsyncTask(TableDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<Table> doInBackground(final Void... voids) {
            return mAsyncTaskDao.getAllWithoutLive();
        }
    }
}

/*
 * Wraps the function DAO taken from the shared AppDatabase. insert and deleteAll queue their work
 * on AppDatabase.databaseWriteExecutor and return at once, while the two "WithoutLive" reads run
 * on an AsyncTask whose get() blocks the caller until the query ends. The LiveData list is fetched
 * once in the constructor and shared by every caller of its getter. Writes and blocking reads use
 * different executors, so a read made right after insert is not ordered after that write.
 */
package tto.necfts.ttonotify.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutionException;

import tto.necfts.ttonotify.dao.AppDatabase;
import tto.necfts.ttonotify.dao.FunctionDao;
import tto.necfts.ttonotify.entity.FunctionItemE;

public class FunctionRepository {
    private FunctionDao functionDao;
    private LiveData<List<FunctionItemE>> fLiveDatas;

    public FunctionRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        functionDao = db.functionDao();
        fLiveDatas = functionDao.getAll();
    }

    /**
     * The lambda captures the caller's varargs array, so later changes to that array can reach the
     * queued deleteAndCreate call.
     */
    public void insert(FunctionItemE ...fse) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            functionDao.deleteAndCreate(fse);
        });
    }

    public void deleteAll() {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            functionDao.deleteAll();
        });
    }

    // 常に最新データを保持しているLiveListData、変更も検知できる
    public LiveData<List<FunctionItemE>> getfLiveDatas() {
        return fLiveDatas;
    }

    // LiveDatasじゃなくだだのListデータとして取得したいときに使う
    public List<FunctionItemE> getAllWithoutLive() throws ExecutionException, InterruptedException {
        // get() waits for doInBackground, and an exception from the query reaches the caller
        // wrapped in ExecutionException.
        return  new getAllAsyncTask(functionDao).execute().get();
    }

    // Active
    public FunctionItemE getFunctionActiveById(String ...id) throws ExecutionException, InterruptedException {
        // The id array passes unchanged to getFunctionActiveWithoutLiveById, so zero or several
        // ids mean whatever that query makes of them.
        return new getFunctionActiveTask(functionDao).execute(id).get();
    }

    private static class getAllAsyncTask extends AsyncTask<Void, Void, List<FunctionItemE>> {

        private FunctionDao mAsyncTaskDao;

        getAllAsyncTask(FunctionDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<FunctionItemE> doInBackground(final Void... voids) {
            return mAsyncTaskDao.getAllWithoutLive();
        }
    }

    private static class getFunctionActiveTask extends AsyncTask<String, Void, FunctionItemE> {

        private FunctionDao mAsyncTaskDao;

        getFunctionActiveTask(FunctionDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected FunctionItemE doInBackground(final String... t) {
            return mAsyncTaskDao.getFunctionActiveWithoutLiveById(t);
        }
    }
}

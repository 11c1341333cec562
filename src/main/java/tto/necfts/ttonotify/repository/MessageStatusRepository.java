/*
 * Stores and reads message statuses through MessageStatusDao. insert and deleteAll queue insertAll
 * or deleteAll on AppDatabase.databaseWriteExecutor and return before that work runs.
 * getAllWithoutLive and getOneWithoutLive run their query on an AsyncTask and block on get(). The
 * LiveData list comes from getAll once in the constructor and is shared by every caller of
 * getListLiveData.
 */
package tto.necfts.ttonotify.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutionException;

import tto.necfts.ttonotify.dao.AppDatabase;
import tto.necfts.ttonotify.dao.MessageStatusDao;
import tto.necfts.ttonotify.entity.MessageStatus;

public class MessageStatusRepository {
    private MessageStatusDao messageStatusDao;
    private LiveData<List<MessageStatus>> listLiveData;

    public MessageStatusRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        messageStatusDao = db.messageStatusDao();
        listLiveData = messageStatusDao.getAll();
    }

    /**
     * Unlike the other repositories' insert, this goes through insertAll with no deleteAndCreate
     * step first.
     */
    public void insert(MessageStatus... statuses) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            messageStatusDao.insertAll(statuses);
        });
    }

    public void deleteAll() {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            messageStatusDao.deleteAll();
        });
    }

    // 常に最新データを保持しているLiveListData、変更も検知できる
    public LiveData<List<MessageStatus>> getListLiveData() {
        return listLiveData;
    }

    // LiveDatasじゃなくだだのListデータとして取得したいときに使う
    public List<MessageStatus> getAllWithoutLive() throws ExecutionException, InterruptedException {
        return  new getAllAsyncTask(messageStatusDao).execute().get();
    }

    /**
     * Looks up the stored row matching six key fields of the given status. The object only carries
     * those values into the query.
     */
    public MessageStatus getOneWithoutLive(MessageStatus status) throws ExecutionException, InterruptedException {
        return new getOneAsyncTask(messageStatusDao).execute(status).get();
    }

    private static class getOneAsyncTask extends AsyncTask<MessageStatus, Void, MessageStatus> {
        private MessageStatusDao mAsyncTaskDao;

        getOneAsyncTask(MessageStatusDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected MessageStatus doInBackground(MessageStatus ...status) {
            // This catches only a null array. execute(status) always wraps its argument in a
            // one-element array, so a null status reaches status[0].getTencd(). Its
            // NullPointerException then comes back from get() as ExecutionException. Only
            // status[0] is read.
            if (status == null) return null;
            return  mAsyncTaskDao.getOneWithoutLive(
                    status[0].getTencd(),
                    status[0].getKjymd(),
                    status[0].getOdseq(),
                    status[0].getEdaban(),
                    status[0].getGyono(),
                    status[0].getUdate()
            );
        }
    }


    private static class getAllAsyncTask extends AsyncTask<Void, Void, List<MessageStatus>> {

        private MessageStatusDao mAsyncTaskDao;

        getAllAsyncTask(MessageStatusDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<MessageStatus> doInBackground(final Void... voids) {
            return mAsyncTaskDao.getAllWithoutLive();
        }
    }
}

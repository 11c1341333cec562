/*
 * Defines the app's single Room database, stored as mrx_database, and hands out one shared
 * instance per process through double-checked locking. When the database file is first created, a
 * background task fills the function table with three default entries, all active.
 */
package tto.necfts.ttonotify.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.entity.Host;
import tto.necfts.ttonotify.entity.MessageStatus;

/**
 * The version must change together with a migration for each existing database, or Room refuses to
 * open it.
 */
@Database(entities = {Host.class,MessageStatus.class,FunctionItemE.class}, version = 5, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract HostDao hostDao();
    public abstract MessageStatusDao messageStatusDao();
    public abstract TableDao tableDao();
    public abstract StoreDao storeDao();
    public abstract FunctionDao functionDao();

    private static final int NUMBER_OF_THREADS = 4;
    // Shared pool of four threads that callers can use to run database writes off the main thread.
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);
    // volatile makes the instance assigned inside the lock visible to threads that read it in the
    // unlocked first check.
    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Room calls onCreate only when the database file is first created, not on
                    // later opens, so the defaults are seeded once, on a separate thread.
                    RoomDatabase.Callback roomDatabaseCallback = new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(@androidx.annotation.NonNull SupportSQLiteDatabase db) {
                            ScheduledExecutorService seedExecutor = Executors.newSingleThreadScheduledExecutor();
                            seedExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Seed the default function list on first creation
                                    FunctionItemE[] defaultFunctions = new FunctionItemE[]{
                                            new FunctionItemE("F01","Message manage",true),
                                            new FunctionItemE("F02","Kitchen manage(Only View)",true),
                                            new FunctionItemE("F03","Kitchen manage(Manage)",true)
                                    };
                                    // Room opens the database lazily on first access, which
                                    // happens after build() has returned, so INSTANCE is already
                                    // set when this task reads it.
                                    INSTANCE.functionDao().insertAll(defaultFunctions);
                                }
                            });
                            // shutdown lets the seed task that was already submitted finish, then
                            // ends the executor's thread.
                            seedExecutor.shutdown();
                        }
                    };
                    // The application context is used so the database does not hold on to an
                    // activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "mrx_database")
                            .addCallback(roomDatabaseCallback)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}

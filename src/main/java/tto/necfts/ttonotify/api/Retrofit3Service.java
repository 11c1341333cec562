/*
 * Builds Retrofit clients whose base URL is the host name stored in the session, using RxJava 3
 * call adapters and Gson JSON conversion, and keeps one lazily created shared instance.
 */
package tto.necfts.ttonotify.api;

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tto.necfts.ttonotify.MainActivity;
import tto.necfts.ttonotify.session.SessionManager;

public class Retrofit3Service {
    private static Retrofit3Service rfs_instance;
    private String curlApi = "";

    /**
     * The host is read once here, so the instance that getInstance keeps goes on using the host
     * stored at its first creation.
     */
    public Retrofit3Service() {
        SessionManager session = new SessionManager(MainActivity.getInstance().getApplicationContext());
        curlApi = session.getHostName();
    }


    public static Retrofit3Service getInstance() {
        if (rfs_instance == null)
            rfs_instance = new Retrofit3Service();
        return rfs_instance;
    }

    public <S> S createService(Class<S> serviceClass) {
        // A slash is appended so relative endpoint paths resolve under the host; every call builds
        // a new Retrofit.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(curlApi+"/")
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(serviceClass);
    }
}

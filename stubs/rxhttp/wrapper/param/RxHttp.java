// Stand-in for RxHttp's generated request class (not served): a GET, or a form POST, made with
// OkHttp off the main thread and parsed with Gson. A relative url is resolved against the app's
// server address (App.getServerUrl()).
package rxhttp.wrapper.param;

import com.frank.ffmpeg.App;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;

    protected RxHttp(String url) {
        this.url = url.startsWith("http") ? url : App.getServerUrl() + url;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    protected Request buildRequest() {
        return new Request.Builder().url(url).build();
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(buildRequest()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code() + " " + url);
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}

/*
 * Stand-in for RxHttp's rxhttp.wrapper.param.RxHttpFormParam (not served by Maven Central): a form
 * POST through RxHttp's OkHttp client on the io scheduler, its body parsed by gson. With
 * REQUEST_NETWORK_FAILED_READ_CACHE a good answer is cached and a failed request is answered from it.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.solbedor.idiom.story.entity.ApiConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpFormParam {
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(execute(), type))
                .subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        HttpUrl target = HttpUrl.get(System.getProperty("api.baseUrl", ApiConfig.baseUrl)).resolve(url);
        FormBody.Builder form = new FormBody.Builder();
        params.forEach((name, value) -> form.add(name, String.valueOf(value)));
        Request request = new Request.Builder().url(target).post(form.build()).build();
        boolean cached = RxHttpPlugins.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        String key = RxHttpPlugins.cacheKey(target.toString(), params);
        try (Response response = RxHttp.client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + target);
            }
            String body = response.body().string();
            RxHttp.log(target + " " + params + " -> " + body);
            if (cached) {
                RxHttpPlugins.writeCache(key, body);
            }
            return body;
        } catch (IOException e) {
            String body = cached ? RxHttpPlugins.readCache(key) : null;
            if (body == null) {
                throw e;
            }
            RxHttp.log(target + " failed (" + e.getMessage() + "), read from cache: " + body);
            return body;
        }
    }
}

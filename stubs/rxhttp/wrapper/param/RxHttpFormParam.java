// Stand-in for RxHttp's generated form-post request (not served): the fields go as a url-encoded form.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp {

    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        super(url);
    }

    public RxHttpFormParam add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).post(form.build()).build();
    }
}

package content;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a response body as JSON into the given type.
 */
public final class FileContentLoader implements Converter<ResponseBody, Object> {
    public final Type type;

    public FileContentLoader(Type type) {
        this.type = type;
    }

    @Override
    public Object convert(ResponseBody body) throws IOException {
        try {
            return JSON.parseObject(body.string(), type);
        } finally {
            body.close();
        }
    }
}

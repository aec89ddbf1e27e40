/*
 * Retrofit converter factory that turns every response body into a FileContentLoader for the
 * declared type. Every request body goes through a DiagnosticTask built with 8, whatever the type
 * or annotations.
 */
package net;

import content.FileContentLoader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import diagnostics.DiagnosticTask;

import okhttp3.MediaType;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
    public static final MediaType JSON_MEDIA_TYPE;

    static {
        // Catching the exception keeps a parse failure from failing class initialization.
        MediaType temp = null;
        try {
            temp = MediaType.get("application/json; charset=UTF-8");
        } catch (IllegalArgumentException e) {
            // Leaves the media type null.
        }
        JSON_MEDIA_TYPE = temp;
    }

    @Override
    public final Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FileContentLoader(type);
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new DiagnosticTask(8);
    }
}

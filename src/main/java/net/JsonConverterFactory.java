package net;

import content.FileContentLoader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

import diagnostics.DiagnosticTask;

import okhttp3.MediaType;
import okhttp3.q_2;

import rest.RestClient;

import retrofit2.Converter;

public final class JsonConverterFactory extends Converter.Factory {
    public static final MediaType JSON_MEDIA_TYPE;

    static {
        Pattern pattern = MediaType.d;
        MediaType temp = null;
        try {
            // If parsing throws, JSON_MEDIA_TYPE stays null, so every user must allow for null.
            temp = q_2.e("application/json; charset=UTF-8");
        } catch (IllegalArgumentException e) {
            // Leaves the media type null.
        }
        JSON_MEDIA_TYPE = temp;
    }

    @Override
    public final Converter b(Type type, Annotation[] annotations, RestClient retrofit) {
        // Annotations and the client are ignored; each call returns a new converter for the given
        // type.
        return new FileContentLoader(11, type);
    }

    @Override
    public final Converter a(Type type) {
        // The type is ignored and a new converter is returned on each call.
        return new DiagnosticTask(8);
    }
}

/*
 * Envelope read from JSON with a code, a message and a typed data field. EmptyDataFactory wraps
 * Gson's normal adapter for Response. After reading, a null data field is replaced by an empty
 * value built by the adapter for the data type.
 */
package com.lanrinex.lib_http.response;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public class Response<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** RxJava 2 cannot emit null: a missing "data" is read as an empty object, list or string of T. */
    public static class EmptyDataFactory implements TypeAdapterFactory {
        @Override
        public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
            // Returning null for other types lets Gson use its remaining factories.
            if (type.getRawType() != Response.class) return null;
            // The delegate is the adapter Gson would use without this factory, which avoids
            // calling back into it.
            TypeAdapter<R> delegate = gson.getDelegateAdapter(this, type);
            // A raw Response has no type argument, so its data is treated as Object.
            TypeToken<?> dataType = TypeToken.get(type.getType() instanceof ParameterizedType
                    ? ((ParameterizedType) type.getType()).getActualTypeArguments()[0] : Object.class);
            TypeAdapter<?> dataAdapter = gson.getAdapter(dataType);
            Class<?> raw = dataType.getRawType();
            // Response<List<T>> gets an empty list and Response<String> an empty string. Other
            // types get an object built from {} with default fields.
            JsonElement empty = Collection.class.isAssignableFrom(raw) ? new JsonArray()
                    : CharSequence.class.isAssignableFrom(raw) ? new JsonPrimitive("") : new JsonObject();
            return new TypeAdapter<R>() {
                @Override
                public void write(JsonWriter out, R value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public R read(JsonReader in) throws IOException {
                    R value = delegate.read(in);
                    Response<Object> response = (Response<Object>) value;
                    if (response != null && response.data == null) {
                        try {
                            // A data type that cannot be read from the chosen empty value, such as
                            // a number from {}, leaves data null.
                            response.data = dataAdapter.fromJsonTree(empty);
                        } catch (RuntimeException ignored) {
                        }
                    }
                    return value;
                }
            };
        }
    }
}

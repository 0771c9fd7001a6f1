package com.alrorex.android.navigation.chat.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Meta;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.PaginationWithLinksObject;

import java.io.IOException;

/**
 * Reads a message list's meta. Servers send an empty list instead of an object when there is no
 * pagination; any such value is skipped and gives a Meta without pagination.
 */
public class MetaTypeAdapter extends TypeAdapter<Meta> {

    private final Gson mGson = new Gson();

    @Override
    public void write(JsonWriter out, Meta meta) throws IOException {
        if (meta == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name(Meta.FIELD_PAGINATION);
        mGson.toJson(meta.getPagination(), PaginationWithLinksObject.class, out);
        out.endObject();
    }

    @Override
    public Meta read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Meta meta = new Meta();
        if (in.peek() != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
            return meta;
        }
        in.beginObject();
        while (in.hasNext()) {
            if (in.nextName().equals(Meta.FIELD_PAGINATION) && in.peek() == JsonToken.BEGIN_OBJECT) {
                meta.setPagination(mGson.<PaginationWithLinksObject>fromJson(in, PaginationWithLinksObject.class));
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        return meta;
    }
}

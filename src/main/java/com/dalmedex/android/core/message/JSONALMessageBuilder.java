/*
 * Parses a JSON message into the JSONALMessage subtype named by its "type" field: text, image,
 * sound or system. The labels are read from each subclass's s_type when the builder is created.
 * Parse builds a fresh Gson with that factory on every call.
 */
package com.dalmedex.android.core.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

public class JSONALMessageBuilder {

    private RuntimeTypeAdapterFactory<JSONALMessage> typeFactory =
            RuntimeTypeAdapterFactory.of(JSONALMessage.class, "type").
                    registerSubtype(JSONALMessageText.class, JSONALMessageText.s_type).
                    registerSubtype(JSONALMessageImage.class, JSONALMessageImage.s_type).
                    registerSubtype(JSONALMessageSound.class, JSONALMessageSound.s_type).
                    registerSubtype(JSONALMessageSystem.class, JSONALMessageSystem.s_type);

    public JSONALMessage Parse(String string)
    {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(typeFactory).create();
        return gson.fromJson(string, JSONALMessage.class);
    }
}

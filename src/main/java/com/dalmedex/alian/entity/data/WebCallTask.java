/*
 * Call-task data parsed from a JSON string whose keys match the field names.
 */
package com.dalmedex.alian.entity.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class WebCallTask {
    public String call_id;
    public String task_id;
    public String relation_id;
    public String customer_id;
    public String mobile_phone;

    public static WebCallTask FromString(String data) {
        WebCallTask task = null;
        Gson gson = new Gson();
        try {
            // Malformed JSON is swallowed and null is returned, so callers get null rather than an
            // exception.
            task = gson.fromJson(data, WebCallTask.class);
        }catch (JsonSyntaxException e){
        }
        return task;
    }
}

/*
 * Response wrapper that puts DataList's paging fields inline beside status and message instead of
 * nesting them.
 */
package com.dalmedex.alian.entity.http;

import java.util.List;

public class ResultList <T> {

    public int status;
    public String msg;

        public int getnum;
        public boolean finished;
        public List<T> list;
        public int totalnum;

}

/*
 * Generic page of results: the items plus counts and a finished flag.
 */
package com.dalmedex.alian.entity.http;

import java.util.List;

public class DataList <T>  {

        public int getnum;
        public boolean finished;
        public List<T> list;
        public int totalnum;


}

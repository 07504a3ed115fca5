/*
 * Static holders for one shared ApiManager and one MyGson instance.
 */
package com.talrolor.api;

import com.talrolor.utils.MyGson;

public class ClientHolder {
    public static ApiManager client = new ApiManager();
    public static MyGson gson = new MyGson();
}

// Stand-in for the private Baijiahulian network SDK: the parameters of one request (URL, method, form pairs, file parts).
package com.baijiahulian.common.network;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    public enum HttpMethod { GET, POST }

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private String url;
    private HttpMethod httpMethod = HttpMethod.POST;

    public RequestParams() {
        // does not call put: subclasses override it and their fields are not set yet
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /** A file part: the POST is then sent as multipart/form-data. */
    public void put(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFileParams() {
        return files;
    }

    @Override
    public String toString() {
        return httpMethod + " " + url + " " + params + (files.isEmpty() ? "" : " files=" + files);
    }
}

package com.talrolor.utils;

import com.google.gson.Gson;
import com.talrolor.model.ResultStatusModel;
import com.talrolor.model.reuslt.ResultModel;

import java.lang.reflect.Type;

public class MyGson {
	public static   Gson gson=new Gson();
    /**
     * Returns a ResultModel cast to T; a parse error yields a ResultModel with status code -1 and
     * an error message instead of throwing.
     */
    public <T> T fromJson(String json,Type type) {
    	ResultModel<T> model;
    	if(gson==null){
    		gson=new Gson();
    	}
    	try {
    		model=gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			model=new ResultModel<T>();
			model.setStatus(new ResultStatusModel());
			model.getStatus().setCode(-1);
			model.getStatus().setMsg("JSON解析出错");
		}        
        return (T) model;
    }
    public String toJson(Object object,Type t){
        return gson.toJson(object, t);
    }
    public String toJson(Object object){
        return gson.toJson(object);
    }
}

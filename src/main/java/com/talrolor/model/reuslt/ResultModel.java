/*
 * Base class for the Result response models: it holds a ResultStatusModel status, and each
 * subclass adds its own typed data field. It is generic in T, but no member uses T.
 */
package com.talrolor.model.reuslt;

import com.talrolor.model.ResultStatusModel;

import java.io.Serializable;

public class ResultModel<T> implements Serializable {
/**
 * Empty non-static inner class, so any instance would need an enclosing ResultModel.
 */
public class Data{
	
}
/**
 * Null until setStatus is called.
 */
private ResultStatusModel status;

public ResultStatusModel getStatus() {
	return status;
}

public void setStatus(ResultStatusModel status) {
	this.status = status;
}


}

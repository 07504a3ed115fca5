/*
 * Shows a small popup beside a view that offers either reporting or deleting an item, chosen by
 * whether the logged-in user owns it, and sends the matching TouTiaoTopicApi request. Callers
 * construct it with a Context, can chain setParentId and setOnDELorTIpListner, and then call pop
 * each time the popup should appear. The listener's onTip or onDel runs only when the server
 * returns status code 0; other codes are logged through MyLog. With no logged-in user, the text
 * keeps the layout's default and a click only shows a prompt to log in.
 */
package com.talrolor.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

public class PopDelORTip {
	private  Context mContext;  
	/**
	 * Called without a null check after a successful response, so it must be set before pop's
	 * request can complete.
	 */
	private OnDELorTIPListener listener;
	/**
	 * Sent only with the Type 4 delete; it stays 0 unless setParentId is called, and it carries
	 * over to later pop calls on the same instance.
	 */
	private int ParentId=0;
	public PopDelORTip(Context context) {
		mContext=context;
	}
	public PopDelORTip setParentId(int ParentId){
		this.ParentId=ParentId;
		return this;
	}
	/**
	 * Id is the target sent to the API, and userId is compared with the logged-in user. Type picks
	 * the delete call: 4 calls DelUgcFeed, 5 calls CommentDelete, and any other value shows only
	 * the in-progress toast.
	 */
	public void pop(View v,int Id,int userId,int Type){
		LogUtils.d(ToutiaoApplication.user);
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_more_layout, null);
        TextView textView=(TextView) popupWindow_view.findViewById(R.id.more_text);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The dp offsets are converted to pixels by DipToPx and shift the popup left and up from
        // the anchor's bottom-left corner.
        popupWindow.showAsDropDown(v, -DipToPx.dip2px(71), -DipToPx.dip2px(26));
        popupWindow_view.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // Touches handled by the popup's root view dismiss it, and returning false leaves
                // the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {  
                    popupWindow.dismiss();  
                }  
                return false;  
            }  
        });    
        if(ToutiaoApplication.user!=null){
        	// Someone else's item gets the report option ("举报"); the user's own item gets delete
        	// ("删除").
        	if(ToutiaoApplication.user.getUserId()!=userId){
                textView.setText("举报");
                textView.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					popupWindow.dismiss();
    					CustomeToast.showToastORshowIMG(mContext, "举报中...", false);
    					new TouTiaoTopicApi().CommentReport(Id, 4, mContext, new ApiListener() {
							@Override
							public void onSuccess(Object t, String methodType) {
								ResultModel<String> model=(ResultModel<String>) t;
								// Success needs status code 0 in the response, which is cast to
								// ResultModel<String>; a network failure shows a "举报失败" toast
								// instead.
								if(model.getStatus().getCode()==0){
									CustomeToast.showToastORshowIMG(mContext, "举报成功", true);
									listener.onTip();
								}else{
									MyLog.i("PopDelORTip", "举报出错");
								}
							}
							
							@Override
							public void onFailed(int flag, String methodType) {
								CustomeToast.showToastORshowIMG(mContext, "举报失败", true);
							}
						});
    					if (popupWindow != null && popupWindow.isShowing()) {  
    	                    popupWindow.dismiss();  
    	                } 
    				}
    			});
        	}else{
            	textView.setText("删除");
                textView.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					popupWindow.dismiss();
    					CustomeToast.showToastORshowIMG(mContext, "删除中...", false);
    					// Each delete type checks its response the same way: code 0 shows a
    					// success toast and calls onDel.
    					if(Type==4){
    						new TouTiaoTopicApi().DelUgcFeed(Id, ParentId, mContext, new ApiListener() {
								
								@Override
								public void onSuccess(Object t, String methodType) {
									ResultModel<String> model=(ResultModel<String>) t;
									if(model.getStatus().getCode()==0){
										CustomeToast.showToastORshowIMG(mContext, "删除成功", true);
										listener.onDel();
									}else{
										MyLog.i("PopDelORTip", "删除出错");
									}
								}
								
								// If the delete request fails, no failure toast is shown, so only
								// the earlier "删除中..." toast appears.
								@Override
								public void onFailed(int flag, String methodType) {
									
								}
							});
    					}
    					
    					if(Type==5){
    						new TouTiaoTopicApi().CommentDelete(Id, mContext, new ApiListener() {
    							
    							@Override
    							public void onSuccess(Object t, String methodType) {
    								ResultModel<String> model=(ResultModel<String>) t;
    								if(model.getStatus().getCode()==0){
    									CustomeToast.showToastORshowIMG(mContext, "删除成功", true);
    									listener.onDel();
    								}else{
    									MyLog.i("PopDelORTip", "删除出错");
    								}
    							}
    							
    							@Override
    							public void onFailed(int flag, String methodType) {
    								
    							}
    						});
    						if (popupWindow != null && popupWindow.isShowing()) {  
        	                    popupWindow.dismiss();  
        	                } 
    					}
    				}
    			});
        	}        	
        }
        else{
        	// With no logged-in user, no request is sent; the click only prompts the user to log
        	// in and closes the popup.
        	textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomeToast.showToastORshowIMG(mContext, "您还没有登录,请登录后操作.", false);
					if (popupWindow != null && popupWindow.isShowing()) {  
	                    popupWindow.dismiss();  
	                } 
				}
			});
        }
	}
	public interface OnDELorTIPListener{
		void onDel();
		void onTip();
	}
	/**
	 * Returns this, so it can be chained with setParentId before pop.
	 */
	public PopDelORTip setOnDELorTIpListner(OnDELorTIPListener onDELorTIpListner) {
		listener=onDELorTIpListner;
		return this;
	}
}

/*
 * Starts the app's screens by building an explicit Intent for a target Activity, putting the
 * extras that screen reads, and launching it from the given Context. Push messages enter through
 * PushMessageJump, which maps an item type to one of the other launchers. Launchers that can run
 * from a non-Activity Context set FLAG_ACTIVITY_NEW_TASK. Launchers that need a result cast the
 * Context to Activity and call startActivityForResult with a request code from
 * ConstantKey.REQUESTCODE, so their callers must pass an Activity.
 */
package com.talrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milevio.my_image_browser.TtImageBrowserActivity;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.ShieldEvent;
import com.talrolor.xxtt.ArticleCommentActivity;
import com.talrolor.xxtt.ReportActivity;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoArticleDetailActivity;
import com.talrolor.xxtt.ToutiaoChannelManageActivity;
import com.talrolor.xxtt.ToutiaoLoginActivity;
import com.talrolor.xxtt.ToutiaoShieldActivity;
import com.talrolor.xxtt.ToutiaoWebview;
import com.talrolor.xxtt.TtAdviceActivity;
import com.talrolor.xxtt.TtMyMessageActivity;
import com.talrolor.xxtt.TtSettingActivity;
import com.talrolor.xxtt.TtUserInfoEditActivity;
import com.talrolor.xxtt.XXTT_SUBchannelActivity;
import com.talrolor.xxtt.XXTT_SexBeautyActivity;
import com.talrolor.xxtt.XXTT_ToutiaoMainActivity;
import com.talrolor.xxtt.adapter.TtADDataSource;
import com.talrolor.xxtt.channelselect.demochannel.ChannelActivity;

public class ActivityJumper {

	/**
	 * Each handled branch reaches a launcher that either sets FLAG_ACTIVITY_NEW_TASK or checks for
	 * an Activity first, so a push can be opened from any Context. Types 1 and 3 both open the
	 * article detail, 7 opens the image set without jumping to its comments, and 6 and -1 both
	 * open the URL in the web view, with the title "活动" or an empty title. Any other type, such as
	 * 2 or 4, is ignored and nothing starts.
	 */
	public static void PushMessageJump(Context context,long itemID,int itemType,String url){
		switch (itemType) {
			case 1://文章
			case 3://机器人文章
				intoArticleDetail(context, itemID, itemType);
				break;
			case 5://文章评论
				intoCommentDetailActivity(context, itemID,true);
				break;
			case 6://活动
				intoWebview(context, url, "活动");
				break;
			case 7://美女图
				intoSexBeautyActivity(context, itemID, itemType, false);
				break;
			case -1://外部链接
				intoWebview(context, url, "");
				break;
			default:
				break;
		}
	}
	/**
	 * 进入设置界面
	 */
	public static void intoSetting(Context context) {
		Intent intent = new Intent(
				context,
				TtSettingActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 进入文章详情
	 * @param context
	 * @param itemId
	 * @param itemType
	 */
	public static void intoArticleDetail(Context context,long itemId,int itemType){
		Intent intent = new Intent();
		// The id is narrowed to int for this extra, so ids above Integer.MAX_VALUE wrap:
		// 4294967297L arrives as 1.
		intent.putExtra("article_id", (int) itemId);
		intent.putExtra("itemType", itemType);
		// NEW_TASK lets this start from a non-Activity Context such as the push path.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ToutiaoArticleDetailActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 进入美女图详情
	 * @param itemId
	 * @param itemType
	 * */
	public static void intoSexBeautyActivity(Context context,long itemId,int itemType,boolean isJumpCommentList){
		Intent intent = new Intent();
		// Unlike the article and comment launchers, the id stays a long here.
		intent.putExtra("itemId", itemId);
		intent.putExtra("itemType", itemType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isJumpCommentList", isJumpCommentList);
		intent.setClass(context, XXTT_SexBeautyActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 进入评论列表
	 * @param context
	 * @param id
	 * */
	public static void intoCommentDetailActivity(Context context,long id){
		Intent intent = new Intent();
		// The cast to Activity is a precondition: any other Context type throws ClassCastException
		// before anything starts.
		intent.putExtra("commentId", (int) id);
		intent.setClass(context, ArticleCommentActivity.class);
		((Activity) context).startActivityForResult(intent, ConstantKey.REQUESTCODE.REQUESTCODE_COMMENT_DETAIL);
	}
	/**
	 * 进入评论列表
	 * @param context
	 * @param id
	 * @param isShowsmallArticle
	 * */
	public static void intoCommentDetailActivity(Context context,long id,boolean isShowsmallArticle){
		// Same as the overload above, with request code 101, plus a flag telling the comment
		// screen whether to show the small article. From a context that is not an Activity, such
		// as the push path, it starts in a new task with no result.
		Intent intent = new Intent();
		intent.putExtra("commentId", (int) id);
		intent.putExtra("isShowsmallArticle", isShowsmallArticle);
		intent.setClass(context, ArticleCommentActivity.class);
		// Only an Activity can receive a result, so only that branch uses startActivityForResult.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, ConstantKey.REQUESTCODE.REQUESTCODE_COMMENT_DETAIL);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	/**
	 * 进入web页面
	 * @param context
	 * @param url
	 * */
	public static void intoWebview(Context context,String url,String title){
		Intent intent = new Intent(context, ToutiaoWebview.class);
		// NEW_TASK makes this work from both the push path and plain Activity callers.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	/**
	 * 进入黑名单界面
	 * @param context
	 * @param event
	 * */
	public static void intoShieldActivity(Context context,ShieldEvent event){
		int shieldLocation[] = new int[2];
		// The event must carry a source view that is attached on screen, because its position is
		// read from it.
		View sourceView = event.getSource();
		// getLocationOnScreen fills the array as [x, y] of the view's top-left corner in screen
		// pixels.
		sourceView.getLocationOnScreen(shieldLocation);
		int x = shieldLocation[0];
		int y = shieldLocation[1];
		// The measure step runs before getMeasuredHeight, because that getter only returns the
		// result of the latest measure pass and could otherwise be 0.
		ViewUtils.measureView(sourceView);
		int height = sourceView.getMeasuredHeight();
		Intent intent = new Intent(context,ToutiaoShieldActivity.class);
			// The screen gets the view's position and height under the short keys x, y and h, plus
			// channel, list position, item id and type, and the list under "unlikes".
			intent.putExtra("c", event.getChannelId());
			intent.putExtra("x", x);
			intent.putExtra("y", y);
			intent.putExtra("h", height);
			intent.putExtra("p", event.getCurrentPosition());
			intent.putExtra("itemId", event.getItemId());
			intent.putExtra("itemType", event.getItemType());
			intent.putParcelableArrayListExtra("unlikes", event.getUnLike());
			context.startActivity(intent);
	}
	/**
	 * 进入登录界面
	 */
	public static void intoLoginActivity(Context context,int entry){
		// The three login overloads put the same title, button text and protocl flag; the String
		// overloads add "entry", and the last also adds "phoneNumber".
		Intent intent1 = new Intent(context, ToutiaoLoginActivity.class);
		intent1.putExtra("title", "登录");
		intent1.putExtra("button", "登录");
		intent1.putExtra("protocl", true);
		context.startActivity(intent1);
	}
	/**
	 * 进入登录界面
	 * */
	public static void intoLoginActivity(Context context,String entryValue) {
		Intent intent1 = new Intent(context, ToutiaoLoginActivity.class);
		intent1.putExtra("entry",entryValue);
		intent1.putExtra("title", "登录");
		intent1.putExtra("button", "登录");
		intent1.putExtra("protocl", true);
		context.startActivity(intent1);
	}
	/**
	 * 进入登录界面
	 * */
	public static void intoLoginActivity(Context context,String entryValue,String phoneNumber) {
		Intent intent1 = new Intent(context, ToutiaoLoginActivity.class);
		intent1.putExtra("entry",entryValue);
		intent1.putExtra("title", "登录");
		intent1.putExtra("button", "登录");
		intent1.putExtra("protocl", true);
		intent1.putExtra("phoneNumber", phoneNumber);
		context.startActivity(intent1);
	}
	/**
	 * 进入频道管理界面
	 */
	public static void intoChannelManageActivity(Context context){
		Intent intent = new Intent(
				context,
				ToutiaoChannelManageActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 进入频道管理界面
	 */
	public static void intoChannelManageActivity(Context context,int channelId){
		Intent intent = new Intent(
				context,
				ToutiaoChannelManageActivity.class);
		// Same screen as the overload above, with the channel to preselect under "channelId".
		intent.putExtra("channelId", channelId);
		context.startActivity(intent);
	}
	/**
	 * 进入子频道
	 * @param context
	 * @param channelId
	 * @param parentId
	 * @param name
	 */
	public static void intoXXTT_SUBchannelActivity(Activity context,int channelId,int parentId,String name){
		Intent intent=new Intent(context, XXTT_SUBchannelActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("parentId", parentId);
		intent.putExtra("channelId", channelId);
		// The result comes back to this Activity under REQUESTCODE_SUB_CHANNEL.
		context.startActivityForResult(intent, ConstantKey.REQUESTCODE.REQUESTCODE_SUB_CHANNEL);
	}
	/**
	 * 进入子频道
	 * @param context
	 * @param channelId
	 * @param parentId
	 * @param name
	 */
	public static void intoXXTT_SUBchannelActivity(Context context,int channelId,int parentId,int blockId,String name){
		Intent intent=new Intent(context, XXTT_SUBchannelActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("parentId", parentId);
		intent.putExtra("channelId", channelId);
		intent.putExtra("blockId", blockId);
		// This overload tags the start with a fixed entry value and uses plain startActivity, so
		// no result returns to the caller.
		intent.putExtra("entry", "entry_stick_block");
		context.startActivity(intent);
	}
	/**
	 * 进入意见反馈
	 * @param context
	 */
	public static void intoTtAdviceActivity(Context context){
		Intent intent = new Intent(context,
				TtAdviceActivity.class);
				context.startActivity(intent);
	}
	/**
	 * 进入举报
	 * @param topicId
	 * @param topicType
	 * @param context
	 */
	public static void intoReportActivity(long topicId,int topicType,Context context){
		Intent intent=new Intent(context, ReportActivity.class);
		intent.putExtra("topicId", topicId);
		intent.putExtra("topicType", topicType);
		((Activity) context).startActivityForResult(intent, ConstantKey.REQUESTCODE.REQUESTCODE_REPORT);
	}
	/**
	 * 进入个人信息界面
	 */
	public static void intoTtUserInfoEditActivity(Context context,String entryValue){
		Intent intent=new Intent(context,TtUserInfoEditActivity.class);
		intent.putExtra("key",entryValue);
		context.startActivity(intent);
	}
	/**
	 * 进入频道选择界面
	 */
	public static void intoChoiceChannelActivity(Context context){
		Intent intent=new Intent(context, ChannelActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 进入主界面
	 */
	public static void intoMainActivity(Context context){
		Intent intent = new Intent(context,
				XXTT_ToutiaoMainActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 进入SKDKMain界面
	 */
	public static void intoSdkMainActivity(Context context){
		Intent intent= new Intent(context, XXTT_ToutiaoMainActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 进入留言界面
	 */
	public static void intoMessageActivity(int systemNumber,int userNumber,Context context){
		// With no logged-in user the login dialog is shown instead and the message screen is not
		// started.
		if (ToutiaoApplication.user==null){
			DialogUtils.showLoginDialog(context, 0);
		}else {
			Bundle bundle=new Bundle();
			// The two counts travel in a Bundle under "system" and "user".
			bundle.putInt("system",systemNumber);
			bundle.putInt("user",userNumber);
			Intent intent=new Intent(context,TtMyMessageActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

	}

	/**
	 *大图浏览
	 * @param context
	 */
	public static void intoImageBrowserActivity(Context context,String [] strs,int position){
		// The URL array is wrapped as the browser's data source, and position picks the first
		// image shown.
		TtImageBrowserActivity.startBrowser(
				context,
				new TtADDataSource(strs), position, false);
	}

}

/*
 * Keeps a per-channel cache of feed articles as Gson JSON in AppCacheHolder. cacheArticle merges
 * new items to the front, skips ids already stored and keeps at most 50. getCache reads pages of
 * six from the cache, leaving out items whose ids the caller already holds. deleteItem removes one
 * item by id and writes the list back.
 */
package com.talrolor.utils;

import android.content.Context;

import com.talrolor.model.XXTT_FeedListModel;
import com.talrolor.model.XXTT_ItemArticleModel;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.ArrayList;
import java.util.List;

public class CacheArticleUtils {

	/**
	 * Set once when the class is initialised; userId 42 and channel 3 give the key "42article3".
	 */
	private static String KEY_STRING = ToutiaoApplication.userId + "article";
	/**
	 * Page n covers cached indices 6n to 6n+5.
	 */
	private static int PAGE_SIZE = 6;

	/**
	 * 缓存首页数据
	 * */
	public static void cacheArticle(XXTT_FeedListModel feedListModel,
			Context context, int channelId) {
		boolean isHaveArticle = false;
		
		// A null or empty batch leaves the cache unchanged.
		if (feedListModel.getItems() != null&&feedListModel.getItems().size()!=0) 
			{
				String str = AppCacheHolder.getAppCacheHolder().getValueForKey(
						KEY_STRING + channelId);// 取出缓存的数据
				XXTT_FeedListModel model = MyGson.gson.fromJson(str,
						XXTT_FeedListModel.class);
				for (XXTT_ItemArticleModel itemM : feedListModel.getItems()) {

					isHaveArticle = false;
					itemM.setRefreshThis(false);
					if (model == null) {
						model = new XXTT_FeedListModel();
					}
					if (model.getItems() == null) {
						model.setItems(new ArrayList<>());
					}
					for (int i = 0; i < model.getItems().size(); i++) {
						model.getItems().get(i).setRefreshThis(false);
						// Duplicates are matched by itemId, and the loop also clears refreshThis
						// on every cached item.
						if (model.getItems().get(i).getItemId() == itemM.getItemId()) {
							isHaveArticle = true;
						}
					}
					// 放到头部
					if (!isHaveArticle) {
						// Each new item goes to index 0, so a batch A, B, C is stored as C, B, A
						// ahead of the older items.
						model.getItems().add(0, itemM);
					}
				}
				//添加到缓存数据的长度，超过50篇就删除
				for (int i=model.getItems().size()-1;i>=50;i--) {
					model.getItems().remove(i);
				}
				

				AppCacheHolder.getAppCacheHolder(context).saveKeyValue(
						KEY_STRING + channelId, MyGson.gson.toJson(model));// 加入缓存数据

			}
	}

	//取出下一页的缓存数据
	public static List<XXTT_ItemArticleModel> getCache(List<XXTT_ItemArticleModel> feedlist,Context context, int channelId,
			int page) {
		List<XXTT_ItemArticleModel> returnList=new ArrayList<XXTT_ItemArticleModel>();
		String json = AppCacheHolder.getAppCacheHolder(context).getValueForKey(KEY_STRING + channelId);
		XXTT_FeedListModel xxtt_feedListModel = MyGson.gson.fromJson(json,XXTT_FeedListModel.class);
		// No cache, or a page past the end, gives an empty list: with 10 items, page 2 starts at
		// 12 and returns nothing.
		if (xxtt_feedListModel != null&&PAGE_SIZE*page<xxtt_feedListModel.getItems().size()) {
				items:
				for (int j=page*PAGE_SIZE;j<xxtt_feedListModel.getItems().size();j++) {
					if (feedlist!=null) {
						XXTT_ItemArticleModel itemM=xxtt_feedListModel.getItems().get(j);
						for (int i = 0; i < feedlist.size(); i++) {
							if (feedlist.get(i).getItemId()==itemM.getItemId()) {
								// Items the caller already holds are removed from this in-memory
								// copy only. Because of j--, the item that shifts into j is
								// checked next, so the page window counts only unseen items.
								xxtt_feedListModel.getItems().remove(itemM);
				     		     //删除一个数据后后一个数据移到前一位置 j--，相当于移除了一个数据，xxtt_feedListModel.size()-1
								j--;
								continue items;
							}
						}
					}
					if (PAGE_SIZE*page<=j&&j<(page+1)*PAGE_SIZE) {
						returnList.add(xxtt_feedListModel.getItems().get(j));
					}
				}
			
		} else {
			return returnList;
		}
		return returnList;
	}
	/**
	 * 删除一条缓存 
	 * */
	public static void deleteItem(XXTT_ItemArticleModel item,Context context,
			int channelId){
		String json = AppCacheHolder.getAppCacheHolder(context).getValueForKey(KEY_STRING + channelId);
		XXTT_FeedListModel xxtt_feedListModel = MyGson.gson.fromJson(json,XXTT_FeedListModel.class);
		if (xxtt_feedListModel!=null) {
			List<XXTT_ItemArticleModel> list=xxtt_feedListModel.getItems();
			for (int i = 0; i < list.size(); i++) {
				// Only the first item with a matching id is removed before saving; with no match
				// nothing is written.
				if (list.get(i).getItemId()==item.getItemId()) {
					list.remove(i);
					AppCacheHolder.getAppCacheHolder(context).saveKeyValue(KEY_STRING + channelId, MyGson.gson.toJson(xxtt_feedListModel));// 加入缓存数据
					return;
				}
			}
		}
	}

}

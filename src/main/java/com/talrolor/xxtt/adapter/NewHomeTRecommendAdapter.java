/*
 * Builds article rows for a ListView from one list that may mix plain NewArticleModel items with
 * SDK XXTT_ItemArticleModel items. getItemViewType decides for each position whether the row gets
 * the text-only layout (item3) or the layout with an image (item4). getView sends SDK items to
 * getXxttView and fills plain rows itself. Both paths use showPic for the first picture and attach
 * a click listener that opens the article. The home and editMode fields are read while rows are
 * bound. editMode is also read again when a row is tapped, so a change to editMode reaches clicks
 * at once, but it reaches the tag's visibility only on rows bound after the change.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.XXTT_ArticleModel;
import com.talrolor.model.XXTT_ItemArticleModel;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.TimeUtil;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoArticleDetailActivity;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.List;

public class NewHomeTRecommendAdapter extends BaseAdapter {

    /**
     * Row kinds returned by getItemViewType: NO_IMG selects layout item3, ONE_IMG selects layout
     * item4, which has tr_img.
     */
    private static final int NO_IMG = 1;
    private static final int ONE_IMG = 2;

    /**
     * Declared for NewArticleModel but may hold XXTT_ItemArticleModel items. Positions that can
     * hold SDK items are read through a raw (List<?>) cast, because calling a NewArticleModel
     * method on such an item throws ClassCastException.
     */
    private List<NewArticleModel> data;
    private ImageLoader loader;
    private Context context;
    private boolean isHome = false;
    private DisplayImageOptions displayImageOptions;
    private boolean isCollect = false;
    private boolean editMode = false;

    /**
     * type is kept in home. A value of 1 hides the publish time and display tag in every row, and
     * any other value shows them. The list is held, not copied, so changes to it appear after
     * notifyDataSetChanged. The SDK version passes XXTT_ItemArticleModel items, shown by getXxttView.
     */
    @SuppressWarnings("unchecked")
    public NewHomeTRecommendAdapter(Context context, List<?> data,int type) {
        // The cast checks no elements, so a mixed list is accepted as given.
        this.data = (List<NewArticleModel>) data;
        this.context = context;
        home = type;
        // The shared ImageLoader singleton is configured with default settings for this context
        // each time an adapter is built.
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids shift whenever items are inserted or removed ahead of a
        // row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Raw read: at this point the item may be either type.
        Object item = ((List<?>) data).get(position);
        if (item instanceof XXTT_ItemArticleModel) {
            XXTT_ArticleModel article = ((XXTT_ItemArticleModel) item).getArticle();
            // An SDK row gets an image only when its article exists, has a non-zero mode and at
            // least one picture. For example, mode 1 with an empty pictures list gives NO_IMG, so
            // getXxttView can take pictures.get(0) whenever the type is ONE_IMG.
            return article == null || article.getMode() == 0 || article.getPictures() == null || article.getPictures().isEmpty() ? NO_IMG : ONE_IMG;
        }
        // Plain items are judged by mode alone: any non-zero mode gives ONE_IMG even with no
        // pictures, which is why getView checks the list size before loading.
        if (data.get(position).getMode()==0){
            return NO_IMG;
        }
        return ONE_IMG;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // SDK items are handled before the switch, which fills holders for plain rows only.
        if (((List<?>) data).get(position) instanceof XXTT_ItemArticleModel) {
            return getXxttView(position, viewGroup);
        }
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        switch (type) {
            case NO_IMG:
                // Every call inflates a fresh row and holder; the view passed in is overwritten,
                // and no holder is stored with setTag.
                viewHolder = new ViewHolder();
                view = ViewGroup.inflate(viewGroup.getContext(), R.layout.toutiao_newhome_view_item3, null);
                viewHolder.content = (TextView) view.findViewById(R.id.content);
                viewHolder.source = (TextView) view.findViewById(R.id.source);
                viewHolder.displaytag = (TextView) view.findViewById(R.id.displaytag);
                viewHolder.line = view.findViewById(R.id.line);
                viewHolder.time_b = (TextView) view.findViewById(R.id.time_b);
                break;
            case ONE_IMG:
                viewHolder = new ViewHolder();
                view = ViewGroup.inflate(viewGroup.getContext(), R.layout.toutiao_newhome_view_item4, null);
                viewHolder.content = (TextView) view.findViewById(R.id.content);
                viewHolder.source = (TextView) view.findViewById(R.id.source);
                viewHolder.tr_img = (ImageView) view.findViewById(R.id.tr_img);
                viewHolder.displaytag = (TextView) view.findViewById(R.id.displaytag);
                viewHolder.line = view.findViewById(R.id.line);
                viewHolder.time_b = (TextView) view.findViewById(R.id.time_b);
                break;
        }

        //数据
        viewHolder.content.setText(data.get(position).getTitle());
        viewHolder.source.setText(data.get(position).getSource());
        // Time and tag start hidden and are shown only in the branch below, when home is not 1.
        viewHolder.displaytag.setVisibility(View.GONE);
        viewHolder.time_b.setVisibility(View.GONE);
        if (home==1)
        {

        }
        else
        {
            viewHolder.time_b.setVisibility(View.VISIBLE);
            viewHolder.time_b.setText(TimeUtil.convertTime(data.get(position).getPublishTime()));
            viewHolder.displaytag.setVisibility(View.VISIBLE);
            // A blank tag hides the label again right after it was made visible; the text is still
            // set but is not shown.
            if (StringUtils.isBlank(data.get(position).getDisplayTag())){
                viewHolder.displaytag.setVisibility(View.GONE);
            }
            viewHolder.displaytag.setText(data.get(position).getDisplayTag());
        }

        switch (type) {
            case ONE_IMG:
                // Guards get(0): a plain item with non-zero mode but no pictures keeps the
                // layout's default image.
                if (data.get(position).getPictures().size()!=0) {
                    LogUtils.d(data.get(position).getPictures().get(0));
                    if (viewHolder.tr_img != null) {
                        String img_url = data.get(position).getPictures().get(0);
                        showPic(viewHolder.tr_img, img_url);
                    }
                }
                break;
        }

        // The listener reads data.get(position) at tap time, so if the list has changed since the
        // row was bound, the tap opens whatever item now sits at that index. putExtra accepts the
        // item only because NewArticleModel is Serializable or Parcelable.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ToutiaoArticleDetailActivity.class);
                intent.putExtra("article", data.get(position));
                context.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * SDK rows: the same layouts with the item's title, source, time and first picture. A tap opens
     * the item (ActivityJumper) and registers the row for XXTT_ItemArticleModel.setSyncData; in edit
     * mode the tag reads "删除" and a tap posts BusEvent BUS_COLLECTION_REMOVE_ITEM (position, itemType, itemId) for the
     * screen to remove the row.
     */
    private View getXxttView(final int position, ViewGroup viewGroup) {
        // Raw read, because a cast to NewArticleModel would fail for this item.
        final XXTT_ItemArticleModel item = (XXTT_ItemArticleModel) ((List<?>) data).get(position);
        XXTT_ArticleModel article = item.getArticle();
        // ONE_IMG here means article is non-null and has at least one picture, which is what the
        // get(0) on the picture line relies on.
        boolean withPic = getItemViewType(position) == ONE_IMG;
        View view = ViewGroup.inflate(viewGroup.getContext(), withPic ? R.layout.toutiao_newhome_view_item4 : R.layout.toutiao_newhome_view_item3, null);
        final ViewHolder holder = new ViewHolder();
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.source = (TextView) view.findViewById(R.id.source);
        holder.displaytag = (TextView) view.findViewById(R.id.displaytag);
        holder.time_b = (TextView) view.findViewById(R.id.time_b);
        // The article's title is used only when the item's own title is null and an article
        // exists. If both are missing, the text is set to null. Source follows the same rule.
        holder.content.setText(item.getTitle() != null || article == null ? item.getTitle() : article.getTitle());
        holder.source.setText(item.getSource() != null || article == null ? item.getSource() : article.getSource());
        holder.time_b.setText(TimeUtil.convertTime(item.getPublishTime()));
        holder.displaytag.setText("删除");
        // The tag label serves as the delete marker and is visible only while editMode was true at
        // bind time.
        holder.displaytag.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (withPic) {
            showPic((ImageView) view.findViewById(R.id.tr_img), article.getPictures().get(0));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The position, itemType and itemId keys are what the removal handler receives
                    // with the event.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("itemType", item.getItemType());
                    bundle.putLong("itemId", item.getItemId());
                    BusEvent event = new BusEvent(ConstantKey.BUS.BUS_COLLECTION_REMOVE_ITEM);
                    event.setData(bundle);
                    ToutiaoApplication.bus.post(event);
                } else {
                    // The row's holder is registered with the item before the detail screen opens.
                    XXTT_ItemArticleModel.setItemSyncData(item, holder);
                    ActivityJumper.intoArticleDetail(context, item.getItemId(), item.getItemType());
                }
            }
        });
        return view;
    }

    /**
     * Shared by both row paths. Holders here are built fresh per row and are not stored on views.
     */
    public static class ViewHolder {
        public View zan, cai, collect;
        public TextView comment_number;
        TextView content;//标题
        TextView source;//来源
        ImageView tr_img;//图片
        TextView displaytag;//标签
        View line;
        TextView time_b;
    }


    /**
     * A blank URL puts the loading placeholder in the view, centred, instead of making a network
     * load.
     */
    private void showPic(final ImageView imgView, String url) {
        if (StringUtils.isBlank(url)) {
            imgView.setScaleType(ImageView.ScaleType.CENTER);
            imgView.setImageResource(R.drawable.ic_loading_study_s);
        } else {
            if (imgView != null) {
                loader.displayImage(url, imgView, displayImageOptions);
                // Sets a default listener on the shared singleton: from then on, loads that pass
                // no listener of their own centre their image when they finish or fail.
                loader.setDefaultLoadingListener(new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imgView.setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imgView.setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignment from
     * type replaces this 0.
     */
    private int home = 0;

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Read by getXxttView when binding rows and again on every SDK row tap. Rows already shown
     * update their tag only after notifyDataSetChanged rebinds them.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean getEditMode() {
        return editMode;
    }
}

/*
 * Shows two channel lists, the subscribed ones and the recommended ones, in a four-column grid
 * with drag support, and keeps both lists as static models that any code can read. Each static
 * getter loads lazily: first from memory, then from AppCacheHolder, then from an empty default
 * built by the matching setter. That setter also inserts a fixed entry (first for subscribed, last
 * for recommended) and saves the model to cache. The activity hands these same list objects to
 * ChannelAdapter, so the adapter's changes land in the static models. Add and delete events go to
 * the server as they happen, and on destroy the subscribed order is uploaded and both models are
 * saved.
 */
package com.talrolor.xxtt.channelselect.demochannel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.talrolor.api.XXTT_ApiListenerImp;
import com.talrolor.api.XXTT_NEWAPi;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.XXTT_ChannelModel;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.channelselect.helper.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelActivity extends AppCompatActivity {


    /**
     * Passed to the adapter as the selected position in the subscribed list when the grid is
     * built; it stays -1 until other code assigns it.
     */
    public static int currentMyChannelPosition = -1;

    private RecyclerView mRecy;
    View right_layout;
    /**
     * Replaced in init by the static models' own lists, so this activity, the adapter and the
     * static fields all work on one list per kind.
     */
    List<XXTT_ChannelModel.ChannelsBean> items = new ArrayList<>();
    List<XXTT_ChannelModel.ChannelsBean> otherItems = new ArrayList<>();
    private ChannelAdapter adapter;
    /**
     * Set by a REORDER event; onDestroy also sets it just before reading it.
     */
    private boolean isReOrder;


    /**
     * A null model, or one with null channels, becomes an empty model. If a model already exists,
     * its list is cleared and refilled in place, so lists handed out earlier, such as the
     * adapter's, keep seeing the live data. Then the id-0 entry is put at index 0 and the model is
     * cached. Example: channels [5, 9] become [0, 5, 9].
     */
    public static void setCHANNEL_MY_SUBSCRIBED_BEAN(XXTT_ChannelModel bean) {
        bean = getXXTT_ChannelModelNoEmpty(bean);

        if (CHANNEL_MY_SUBSCRIBED_BEAN == null) {
            CHANNEL_MY_SUBSCRIBED_BEAN = bean;

        } else {
            CHANNEL_MY_SUBSCRIBED_BEAN.getChannels().clear();
            CHANNEL_MY_SUBSCRIBED_BEAN.getChannels().addAll(bean.getChannels());
        }
        XXTT_ChannelModel.ChannelsBean channelsBean = new XXTT_ChannelModel.ChannelsBean();
        channelsBean.setName("推荐");
        channelsBean.setId(0);
        CHANNEL_MY_SUBSCRIBED_BEAN.getChannels().add(0, channelsBean);

        saveChannleMy();
    }

    public static XXTT_ChannelModel CHANNEL_MY_SUBSCRIBED_BEAN;

    /**
     * Resolution order is the in-memory model, then the cached copy under CHANNEL_MY_KEY, then a
     * default from the setter holding only the id-0 entry. That default is not written to cache,
     * since saveChannleMy needs more than one channel.
     */
    public static XXTT_ChannelModel getCHANNEL_MY_SUBSCRIBED_BEAN() {
        if (CHANNEL_MY_SUBSCRIBED_BEAN == null) {
            CHANNEL_MY_SUBSCRIBED_BEAN = AppCacheHolder.getValueObjForKey(ConstantKey.CHANNEL_MY_KEY, XXTT_ChannelModel.class);
            if (CHANNEL_MY_SUBSCRIBED_BEAN == null) {
                setCHANNEL_MY_SUBSCRIBED_BEAN(null);
            }
        }

        return CHANNEL_MY_SUBSCRIBED_BEAN;
    }

    /**
     * Uses the same in-place replacement as the subscribed setter, but the extra entry is appended
     * at the end with no id set. Saving happens whenever the model exists, so even the default
     * holding only that entry is cached.
     */
    public static void setCHANNEL_MY_REC_BEAN(XXTT_ChannelModel bean) {
        bean = getXXTT_ChannelModelNoEmpty(bean);

        if (CHANNEL_MY_REC_BEAN == null)
            CHANNEL_MY_REC_BEAN = bean;
        else {
            CHANNEL_MY_REC_BEAN.getChannels().clear();
            CHANNEL_MY_REC_BEAN.getChannels().addAll(bean.getChannels());
        }

        XXTT_ChannelModel.ChannelsBean channelsBean = new XXTT_ChannelModel.ChannelsBean();
        channelsBean.setName("更多频道");
        CHANNEL_MY_REC_BEAN.getChannels().add(channelsBean);

        saveChannleRec();
    }

    public static XXTT_ChannelModel CHANNEL_MY_REC_BEAN;

    public static XXTT_ChannelModel getCHANNEL_MY_REC_BEAN() {
        if (CHANNEL_MY_REC_BEAN == null) {
            CHANNEL_MY_REC_BEAN = AppCacheHolder.getValueObjForKey(ConstantKey.CHANNEL_REC_KEY, XXTT_ChannelModel.class);
            if (CHANNEL_MY_REC_BEAN == null) {
                setCHANNEL_MY_REC_BEAN(null);
            }
        }
        return CHANNEL_MY_REC_BEAN;
    }

    /**
     * Gives callers a non-null channel list; a model that already has a list, even an empty one,
     * is returned unchanged.
     */
    private static XXTT_ChannelModel getXXTT_ChannelModelNoEmpty(XXTT_ChannelModel bean) {
        if (bean == null || bean.getChannels() == null) {
            bean = new XXTT_ChannelModel();
            bean.setChannels(new ArrayList<XXTT_ChannelModel.ChannelsBean>());
        }
        return bean;
    }

    /**
     * Linear search over the subscribed ids; id 0 matches the fixed first entry whenever the model
     * went through the setter.
     */
    public static boolean containInMyChannel(int id) {
        List<XXTT_ChannelModel.ChannelsBean> channels = ChannelActivity.getCHANNEL_MY_SUBSCRIBED_BEAN().getChannels();
        for (XXTT_ChannelModel.ChannelsBean channelsBean : channels) {
            if (id == channelsBean.getId())
                return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        mRecy = (RecyclerView) findViewById(R.id.recy);
        init();
        initTitleBar();

    }



    private void init() {
        items = getCHANNEL_MY_SUBSCRIBED_BEAN().getChannels();
        otherItems = getCHANNEL_MY_REC_BEAN().getChannels();



        // Four columns; the span lookup below sizes each cell against this count.
        final GridLayoutManager manager = new GridLayoutManager(this, 4);

        mRecy.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecy);




        // The adapter receives the same list objects as the static models, so its edits change
        // them directly; the ItemTouchHelper is passed along with them.
        adapter = new ChannelAdapter(this, helper, items,otherItems);
        adapter.setCurrentMyChannelSelectMyPosition(currentMyChannelPosition);


        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a channel cell takes 1 of the 4 columns, so four fit on a row, while
                // any other type fills a whole row on its own.
                int viewType = adapter.getItemViewType(position);
                // view types 1 and 3 are single channel cells, the rest span the whole row
                return (viewType == ChannelAdapter.TYPE_MY || viewType == ChannelAdapter.TYPE_OTHER) ? 1 : 4;
            }
        });



        mRecy.setAdapter(adapter);


        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position -1 opens the channel management screen and leaves this one open. Any
                // other value indexes the subscribed list and becomes the result code before
                // finishing, so the caller reads the chosen channel from the result code.
                if (position == -1) {
                    ActivityJumper.intoChannelManageActivity(ChannelActivity.this);
                } else {
                    Toast.makeText(ChannelActivity.this, ChannelActivity.this.items.get(position).getName(), Toast.LENGTH_SHORT).show();
                    setResult(position);
                    finish();
                }

            }
        });

        // Server sync and the reorder flag are both driven from this listener.
        adapter.setOnChannelContentChangeListener(new ActivityChannelContentChange());


    }

    private void initTitleBar() {
        this.initView();
        this.initListener();
    }

    private void initView() {
        right_layout = this.findViewById(R.id.right_layout);
    }

    private void initListener() {
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes with result code -1 instead of a channel position.
                setResult(-1);
                finish();
            }
        });

        this.findViewById(R.id.titlebar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    private class ActivityChannelContentChange implements ChannelAdapter.OnChannelContentChangeListener {


        @Override
        public void onContentChange(ChannelAdapter.ChannelContentChange contentChange, XXTT_ChannelModel.ChannelsBean channelsBean) {


            // REORDER only marks the flag. ADD sends the channel id and parent, and DEL sends only
            // the id; both success callbacks are empty.
            switch (contentChange) {

                case REORDER: {
                    isReOrder = true;
                    break;
                }

                case ADD:

                    new XXTT_NEWAPi().channelMyAdd(channelsBean.getId(),channelsBean.getParent(), ChannelActivity.this, new XXTT_ApiListenerImp() {
                        @Override
                        public void onSuccess(Object o, String info) {

                        }
                    });
                    break;
                case DEL:
                    new XXTT_NEWAPi().channelMyDel(channelsBean.getId(), ChannelActivity.this, new XXTT_ApiListenerImp() {
                        @Override
                        public void onSuccess(Object o, String info) {

                        }
                    });

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws from the shared static lists, which other code can change through the setters
        // while this screen is stopped.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the flag is set here, the upload block below runs on every destroy.
        isReOrder = true;

        if (isReOrder) {
            List<XXTT_ChannelModel.ChannelsBean> channels = ChannelActivity.getCHANNEL_MY_SUBSCRIBED_BEAN().getChannels();
            StringBuffer sb = new StringBuffer();

            Map map = new HashMap();

            int size = channels.size();

            // With one channel or none, meaning just the fixed entry, this returns before either
            // save below runs.
            if (channels.size() <= 1) {
                return;
            }

            // Starts at 1 to skip the fixed id-0 entry. Example: ids [0, 5, 9, 12] give the string
            // "5,9,12". The map reuses one key on each pass, so it ends holding only the last
            // channel's name.
            for (int i = 1; i < size; i++) {
                XXTT_ChannelModel.ChannelsBean channelBean = channels.get(i);
                sb.append(channelBean.getId());
                if (i != size - 1)
                    sb.append(",");
                map.put("频道", channelBean.getName());

            }
            // Sends an analytics event through TCAgent, then sends the order string to the server
            // with the reply ignored.
            TCAgent.onEvent(this, "定制首页频道选择数", "pageIndex_channelchoice", map);
            new XXTT_NEWAPi().channelMyReorder(sb.toString(), ChannelActivity.this, new XXTT_ApiListenerImp() {
                @Override
                public void onSuccess(Object o, String info) {

                }
            });
        }
        // Persists both models; saveChannleMy still skips a list with only one entry.
        saveChannleMy();
        saveChannleRec();
    }

    private static void saveChannleMy() {
        if (CHANNEL_MY_SUBSCRIBED_BEAN != null && CHANNEL_MY_SUBSCRIBED_BEAN.getChannels() != null && CHANNEL_MY_SUBSCRIBED_BEAN.getChannels().size() > 1)
            AppCacheHolder.saveKeyValue(ConstantKey.CHANNEL_MY_KEY, CHANNEL_MY_SUBSCRIBED_BEAN);
    }

    private static void saveChannleRec() {
        if (CHANNEL_MY_REC_BEAN != null)
            AppCacheHolder.saveKeyValue(ConstantKey.CHANNEL_REC_KEY, CHANNEL_MY_REC_BEAN);
    }
}

/*
 * Binds each StudyNoModel in the list to a cover row showing an image and a title, with the views
 * cached in the ViewHolder. The list is used as passed, so the caller's later changes need a
 * notify call to show.
 */
package com.talrolor.xxtt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.model.StudyNoModel;
import com.talrolor.xxtt.R;

import java.util.LinkedList;

/**
 * 学习号封面流的封面：图片（img 为 drawable 资源 id）和标题。
 */
public class CoverFlowAdapter extends RecyclerView.Adapter<CoverFlowAdapter.ViewHolder> {

    /**
     * Read by index in onBindViewHolder. On a LinkedList, get(position) walks the list, so each
     * bind costs time proportional to the position.
     */
    private LinkedList<StudyNoModel> data;

    public CoverFlowAdapter(LinkedList<StudyNoModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.toutiao_view_coverflow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudyNoModel model = data.get(position);
        // img must hold a resource id written as decimal text; any other string makes parseInt
        // throw during binding.
        holder.cover.setImageResource(Integer.parseInt(model.getImg()));
        holder.title.setText(model.getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover_img);
            title = (TextView) itemView.findViewById(R.id.cover_title);
        }
    }
}

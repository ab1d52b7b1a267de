/*
 * Draws a row of indicator dots, one per string in the list. The dot at seletNum gets the selected
 * image and every other dot gets the unselected one.
 */
package com.app.retaler_module_b.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.retalier_module_b.R;

import java.util.List;

public class DotAdapter extends RecyclerView.Adapter<DotAdapter.ViewHolder> {
    private Context mContext;
    private List<String> datas;
    /**
     * Index of the highlighted dot, 0 at first; a value outside the list's range leaves every dot
     * unselected.
     */
    private int seletNum=0;

    public DotAdapter(Context context, List<String> datas) {
        this.mContext=context;
        this.datas=datas;
    }

    /**
     * Rebinds every dot, so the old highlight is cleared in the same pass that draws the new one.
     */
    public void setSeletNum(int seletNum) {
        this.seletNum = seletNum;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dot, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position==seletNum){
            holder.imageView.setImageDrawable(mContext.getDrawable(R.mipmap.baner_small));
        }else {
            holder.imageView.setImageDrawable(mContext.getDrawable(R.mipmap.baner_small_false));
        }

    }

    @Override
    public int getItemCount() {
        // Only the list's size matters; the strings themselves are never read.
        return datas==null? 0 :datas.size();
    }

    class  ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public ViewHolder(@NonNull View item) {
            super(item);
            imageView = item.findViewById(R.id.iv_dot);
        }
    }

}

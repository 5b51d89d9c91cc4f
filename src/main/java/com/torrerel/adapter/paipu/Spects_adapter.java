/*
 * Shows Heji_bean.DataBean items in a RecyclerView, each row holding a Glide-loaded image and a
 * title taken from the bean. Callers fill mClassList through the constructor or addData, then
 * register a callback with setItemClickListener. Each holder forwards taps on its row to that
 * callback with the row's position. onBindViewHolder reads mClassList by position, so any change
 * to the list has to be followed by a notify call on the adapter before the view binds again.
 */
package com.torrerel.adapter.paipu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.CVTD;
import com.torrerel.bean.Heji_bean;
import com.torrerel.dipaiapp.R;

import java.util.ArrayList;
import java.util.List;

public class Spects_adapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Backing list for every row; the list-taking constructor replaces this empty default with the
     * caller's own list object.
     */
    private List<Heji_bean.DataBean> mClassList =  new ArrayList<>();     //数据源

    /**
     * Callback for row taps, given the adapter position of the tapped row.
     */
    public interface OnItemClickListener
    {
        void onItemClicks(int position);

    }
    public Spects_adapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later addData or clearData
     * calls change that same list.
     */
    public Spects_adapter(Context context, List<Heji_bean.DataBean> classLists) {
        mContext = context;
        this.mClassList = classLists;
    }
    /**
     * Appends to the existing rows; the RecyclerView sees them only after the caller notifies the
     * adapter.
     */
    public void addData(List<Heji_bean.DataBean> allList){
        mClassList.addAll(allList);

    }

    public void clearData(List<Heji_bean.DataBean> allList){
        mClassList.clear();
    }

    /**
     * Returns the live backing list, so edits through it change what the adapter binds.
     */
    public List<Heji_bean.DataBean> getAllList() {
        return mClassList;
    }

    /**
     * 创建 普通itemView的ViewHolder ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single tuijian_spect_item layout, so viewType is not consulted.
        View view = CVTD.resConvertView(mContext, R.layout.tuijian_spect_item);
        viewHolder oneViewholder = new viewHolder(view);
        return oneViewholder;
    }

    /**
     * 绑定 各种ViewHolder的内容
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Heji_bean.DataBean dataBean = mClassList.get(position);
        viewHolder threeviewHolder = (viewHolder) holder;
        if(dataBean.toString()!=null){
            // An empty title clears the text view, so a recycled holder shows no earlier text.
            if(!dataBean.getTitle().isEmpty()){
                threeviewHolder.tuijian_spect_desc.setText(dataBean.getTitle());
            } else {
                threeviewHolder.tuijian_spect_desc.setText("");
            }
            // Glide shows zhuanti_morentu until the image at getImg() has loaded.
            Glide.with(mContext).load(dataBean.getImg()).placeholder(R.drawable.zhuanti_morentu).into(threeviewHolder.tuijian_spect_img);
        }
    }
    @Override
    public int getItemCount() {
          // A null list, possible through the second constructor, counts as zero rows.
          return mClassList==null? 0 :mClassList.size() ;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class viewHolder extends RecyclerView.ViewHolder {
        private ImageView tuijian_spect_img;
        private TextView tuijian_spect_desc;
        public viewHolder(View itemView) {
            super(itemView);
            tuijian_spect_img = (ImageView)itemView.findViewById(R.id.tuijian_spect_img);
            tuijian_spect_desc = (TextView)itemView.findViewById(R.id.tuijian_spect_desc);
            // The listener is attached once per holder and reads mOnItemClickListener at tap time,
            // so a callback registered after the holders were created still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClicks(getPosition());
                }
            });
        }
    }

}

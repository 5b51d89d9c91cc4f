/*
 * Shows Search_hen_bean results as rows, each with two card images, a title, and a link text that
 * opens NewsCardetial for that result. For each row, onBindViewHolder turns the two card strings
 * into drawable resource ids through PublicMethods and loads them with Glide. The bound bean is
 * captured in a click listener, which sends its url_view to the detail screen.
 */
package com.torrerel.adapter.paipu;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.Search_heng_bean.Search_hen_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;

import java.util.ArrayList;
import java.util.List;

public class Super_hen_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by the constructor's argument, so the adapter works on the caller's list object.
     */
    private List<Search_hen_bean> list=new ArrayList<>();
    public Super_hen_adapter(Context context, List<Search_hen_bean> list) {
        this.mContext=context;
        this.list=list;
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
        // All rows share the super_item layout, whatever the viewType.
        View view = CVTD.resConvertView(mContext, R.layout.super_item);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    /**
     * 绑定 各种ViewHolder的内容
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder dualviewHolder = (ViewHolder)holder;
        final Search_hen_bean dataBean = list.get(position);
         // Both card strings must be non-empty, otherwise both card images show the default
         // image for this row.
         if(!dataBean.getCards_1().isEmpty()&&!dataBean.getCards_2().isEmpty()){
             // For each card string, the drawable key is the Containcolor result followed by the
             // Containnum result. getimages then maps that key to the resource id Glide loads,
             // with moren as placeholder.
             String numclub = PublicMethods.Containnum(dataBean.getCards_1());
             String  colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
             String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
             String  colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
             final String Card1  =  colorclub+numclub;
             final String  Card2 =  colorclub2+numclub2;
             int rescourid = PublicMethods.getimages(Card1);
             int rescourid2 = PublicMethods.getimages(Card2);
             Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_a);
             Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_k);
         }else{
             Glide.with(mContext).load(R.drawable.moren).into(dualviewHolder.hongtao_a);
             Glide.with(mContext).load(R.drawable.moren).into(dualviewHolder.hongtao_k);
         }
         // A null or empty title clears the text view.
         if(dataBean.getTitle()!=null&&!dataBean.getTitle().isEmpty()){
             dualviewHolder.ismyname.setText(dataBean.getTitle());
         }else{
             dualviewHolder.ismyname.setText("");
         }
         // A new listener is set on every bind, replacing the one from the holder's previous row,
         // so a tap always uses the bean bound most recently.
         dualviewHolder.look_url.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(mContext, NewsCardetial.class);
                 // The detail screen receives the page address under the "url" extra.
                 intent.putExtra("url",dataBean.getUrl_view().toString());
                 mContext.startActivity(intent);
             }
         });

    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor counts as zero rows.
        return  list == null ? 0 : list.size();
    }

    /***
     * 双卡展示
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView hongtao_a,hongtao_k;
        private TextView ismyname,look_url;
        public ViewHolder(View itemView) {
            super(itemView);
            hongtao_a = (ImageView)itemView.findViewById(R.id.hongtao_a);
            hongtao_k = (ImageView)itemView.findViewById(R.id.hongtao_k);
            ismyname = (TextView)itemView.findViewById(R.id.ismyname);
            look_url = (TextView)itemView.findViewById(R.id.look_url);

        }
    }


}

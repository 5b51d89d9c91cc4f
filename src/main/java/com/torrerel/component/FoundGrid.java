/*
 * Section of the discovery page: a title row with an optional "more" link above a grid of picture
 * tiles. setList stores the list and refreshes an inner adapter that reads that list directly.
 * Each tile and the "more" row put a URL under the R.id.linkurl tag and share the OnClickToJump
 * listener. The setOnClicKMore overloads show or hide the "more" text and arrow depending on
 * whether a target was given.
 */
package com.torrerel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.GridItemClass;
import com.torrerel.widget.DPGridView;

import java.util.List;

public class FoundGrid extends RelativeLayout {

    private DPGridView gridView;
    private TextView mtitle;
    private RelativeLayout layout;
    private TextView moreText;
    private ImageView moreImage;
    /**
     * Read directly by MyAdapter; it stays null until setList is called.
     */
    private List<GridItemClass> mGridList = null;
    private MyAdapter madapter;

    public FoundGrid(Context context) {
        this(context,null);
    }
    public FoundGrid(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.component_foundgrid, this, true);


        gridView = (DPGridView) findViewById(R.id.gridView1);
        // Keeps the grid from taking focus away from the surrounding layout.
        gridView.setFocusable(false);
        mtitle = (TextView)findViewById(R.id.title);
        layout = (RelativeLayout) findViewById(R.id.layout);
        moreText = (TextView) findViewById(R.id.textView2);
        moreImage = (ImageView) findViewById(R.id.imageView2);
    }

    /**
     * The adapter is created and attached only on the first call; later calls just swap the list
     * and refresh. The adapter reads mGridList when it counts and binds tiles, so the list passed
     * here must not be null.
     */
    public synchronized void setList(List<GridItemClass> gridList) {
        mGridList = gridList;
        if (madapter == null) {
            madapter = new MyAdapter(getContext());
            gridView.setAdapter(madapter);
        }
        madapter.notifyDataSetChanged();
    }

    public void setTitle(String title){
        mtitle.setText(title);
    }

    /**
     * A non-null listener shows the "more" text and arrow; null removes the click handler and
     * hides both.
     */
    public void setOnClicKMore(OnClickListener lis){
        layout.setOnClickListener(lis);
        if(lis!=null)
        {
            moreText.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.VISIBLE);
        }
        else
        {
            moreText.setVisibility(View.GONE);
            moreImage.setVisibility(View.GONE);
        }
    }
    /**
     * With a URL, the row stores it under R.id.linkurl for the shared OnClickToJump listener and
     * shows key as the link text. With null, the tag and listener are cleared and the link is
     * hidden, though key is still written to the hidden text.
     */
    public void setOnClicKMore(String url,String key){
        if(url!=null) {
            layout.setTag(R.id.linkurl,url);
            layout.setOnClickListener(OnClickToJump.getInstance());
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(key);
            moreImage.setVisibility(View.VISIBLE);
        }
        else
        {
            layout.setTag(R.id.linkurl,url);
            layout.setOnClickListener(null);
            moreText.setVisibility(View.GONE);
            moreText.setText(key);
            moreImage.setVisibility(View.GONE);
        }

    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mGridList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new tile only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.component_foundgrid_item,
                        null);
                CVTD.ViewToDesignerPX(convertView);

            }
            GridItemClass nc = mGridList.get(position);
            ImageView aiv =(ImageView) convertView
                    .findViewById(R.id.imageView1);
            // Clears the bitmap before loading so a reused tile does not keep showing the previous
            // item's picture.
            aiv.setImageBitmap(null);
            aiv.setTag(nc.picname);
            ImageManager.setImage(aiv, nc.picname);
            TextView novel_category = (TextView) convertView
                    .findViewById(R.id.textView1);
            novel_category.setText(nc.title);
            // Each tile stores its own wapurl under R.id.linkurl, so the one shared OnClickToJump
            // listener can serve every tile.
            convertView.setTag(R.id.linkurl,nc.wapurl);
            convertView.setOnClickListener(OnClickToJump.getInstance());

            return convertView;
        }
    }
}

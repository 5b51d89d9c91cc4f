/*
 * Shows a list of question-and-answer rows handed in from outside through setClass. One
 * QandALouView is built per item into a LinearLayout, or a no-data layout is shown when the list
 * is empty. The rows are rebuilt from the stored list in onCreateView, and again in setClass when
 * refresh is true. A refreshing setClass call therefore has to come after the view exists, because
 * the rebuild uses the layout fields.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.torrerel.component.QandALouView;
import com.torrerel.dipaiapp.R;
import com.torrerel.object.QandALouClass;

import java.util.ArrayList;
import java.util.List;

public class QandAHotFragment extends Fragment {
    private LinearLayout layoutParent;
    private RelativeLayout layoutNodata;
    private QandALouView qaView;
    /**
     * Context used to build the row views; only setClass sets it. Before that the list is empty,
     * so no row is built with a null context.
     */
    private Context mContext;

    /**
     * Starts empty, so a view created before any setClass call shows only the no-data layout.
     */
    private List<QandALouClass> mQAClassList=new ArrayList<>();

    public static QandAHotFragment newInstance() {
        QandAHotFragment fragment = new QandAHotFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_qand_anew);

        layoutParent = (LinearLayout)contextView.findViewById(R.id.layout_parent);
        layoutNodata = (RelativeLayout)contextView.findViewById(R.id.layout_nodata);
        initView();

        return contextView;
    }

    private void initView(){
        // On an empty list only the placeholder is shown; rows from an earlier build are removed.
        if (mQAClassList.size()==0){
            layoutParent.removeAllViews();
            layoutNodata.setVisibility(View.VISIBLE);
        }else{
            layoutNodata.setVisibility(View.INVISIBLE);
            layoutParent.removeAllViews();

            for(int i=0;i<mQAClassList.size();i++) {
                qaView=new QandALouView(mContext);
                // The third argument is false when the item's id equals the cached "userid", and
                // true otherwise.
                qaView.setLayout(mQAClassList.get(i), true, mQAClassList.get(i).id.equals(DPCache.getPrivateData("userid")) ? false : true);
                CVTD.ViewToDesignerPX(qaView);
                layoutParent.addView(qaView);
            }
        }
    }

    public void setClass(final List<QandALouClass> qaList, boolean refresh, Context context){
        this.mContext = context;

        // Stores the caller's list itself, so changes the caller makes later appear at the next
        // rebuild.
        mQAClassList=qaList;
        // Without refresh the list is only stored and is drawn at the next onCreateView.
        if (refresh){
            initView();
        }

    }

}

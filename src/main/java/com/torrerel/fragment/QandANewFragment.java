/*
 * Shows a list of question-and-answer rows supplied through setClass, adding one QandALouView per
 * item to a LinearLayout, or showing a no-data layout when the list is empty. onCreateView draws
 * whatever list is currently stored, and setClass replaces the list and redraws it when refresh is
 * true. A redraw touches the layout fields, so a refreshing setClass call has to follow view
 * creation.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class QandANewFragment extends Fragment {
    private LinearLayout layoutParent;
    private RelativeLayout layoutNodata;
    private QandALouView qaView;
    /**
     * Set only by setClass and used for every row view; before that call the list is empty, so no
     * row needs it.
     */
    private Context mContext;

    private List<QandALouClass> mQAClassList = new ArrayList<>();
    private static final String TAG = "QandANewFragment";
    public static QandANewFragment newInstance() {
        QandANewFragment fragment = new QandANewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_qand_anew);

        layoutParent = (LinearLayout) contextView.findViewById(R.id.layout_parent);
        layoutNodata = (RelativeLayout) contextView.findViewById(R.id.layout_nodata);
        initView();

        return contextView;
    }

    private void initView() {
        // On an empty list only the placeholder is shown; earlier rows are removed.
        if (mQAClassList.size() == 0) {
            layoutParent.removeAllViews();
            layoutNodata.setVisibility(View.VISIBLE);
        } else {
            layoutNodata.setVisibility(View.INVISIBLE);
            layoutParent.removeAllViews();

            for (int i = 0; i < mQAClassList.size(); i++) {
                qaView = new QandALouView(mContext);
                // The third argument is true when the cached "userid" matches either the item's
                // useridA or its useridQ.
                qaView.setLayout(mQAClassList.get(i), true, mQAClassList.get(i).useridA.equals(DPCache.getPrivateData("userid"))
                        || mQAClassList.get(i).useridQ.equals(DPCache.getPrivateData("userid"))
                );
                CVTD.ViewToDesignerPX(qaView);
                layoutParent.addView(qaView);
            }
        }
    }

    public void setClass(final List<QandALouClass> qaList, boolean refresh, Context context) {
        this.mContext = context;
        // Keeps the caller's list reference, so later edits by the caller show up at the next
        // redraw.
        mQAClassList = qaList;
        // Without refresh the new list waits for the next onCreateView to be drawn.
        if (refresh) {
            initView();
        }

    }

}

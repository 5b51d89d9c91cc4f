/*
 * Shows a profile's certified details from a JSON string passed in at creation: newInstance stores
 * it in the arguments, onCreate reads it back, and onCreateView parses it to fill the brief text,
 * one inflated row per chronology entry, and up to three atlas images. Parsing stops at the first
 * exception, returning the view as filled so far without wiring the expand toggle. The toggle
 * flips expendIntroduction and switches the introduction between 3 and 100 lines.
 */
package com.torrerel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.OnClickToImage;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarsInfoFragment extends Fragment {

    String pageInfo;
    LinearLayout achievement,fengcai;
    TextView introduction;
    ImageView image1, image2, image3, ImageExpend;
    RelativeLayout layoutExpend;

    List<String> atlaslist = new ArrayList<>();

    /**
     * The info string must hold an object with data.certified; it travels in the arguments Bundle
     * so it is still there if the framework recreates the fragment.
     */
    public static StarsInfoFragment newInstance(String info) {
        StarsInfoFragment f = new StarsInfoFragment();
        Bundle b = new Bundle();
        b.putString("info", info);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageInfo = getArguments().getString("info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_starsinfo);

        layoutExpend = (RelativeLayout) contextView.findViewById(R.id.layoutExpend);
        ImageExpend = (ImageView) contextView.findViewById(R.id.imageView1);

        introduction = (TextView) contextView.findViewById(R.id.introduction);
        achievement = (LinearLayout) contextView.findViewById(R.id.achievement);

        fengcai = (LinearLayout) contextView.findViewById(R.id.fengcai);

        image1 = (ImageView) contextView.findViewById(R.id.imageView2);
        image2 = (ImageView) contextView.findViewById(R.id.imageView3);
        image3 = (ImageView) contextView.findViewById(R.id.imageView4);


        // getJSONObject throws when data or certified is missing, which lands in the catch; the
        // fields below use opt* getters and come out blank or null instead of throwing.
        try {
            JSONObject object = new JSONObject(pageInfo);
            JSONObject dataJson = object.getJSONObject("data");
            JSONObject certified = dataJson.getJSONObject("certified");

            introduction.setText(certified.optString("brief"));

            JSONArray chronology = certified.optJSONArray("chronology");
            if (chronology != null) {
                for (int i = 0; i < chronology.length(); i++) {
                    JSONObject obj = chronology.optJSONObject(i);
                    if (obj != null) {
                        View view = CVTD.resConvertView(getContext(), R.layout.item_poker_achievement);
                        TextView year = (TextView) view.findViewById(R.id.textView1);
                        year.setText(obj.optString("year"));

                        TextView content = (TextView) view.findViewById(R.id.textView2);
                        content.setText(obj.optString("Content"));

                        // Rows fill the width (-1 is MATCH_PARENT) and wrap their height (-2 is
                        // WRAP_CONTENT), stacking in chronology order.
                        achievement.addView(view, new LinearLayout.LayoutParams(-1, -2));
                    }
                }
            }

            JSONArray atlas = certified.optJSONArray("atlas");

            // Cleared before refilling so the list keeps no URLs from an earlier onCreateView;
            // this same list object is handed to the click listener below.
            atlaslist.clear();
            for (int i=0;atlas != null && i<atlas.length();i++){
                atlaslist.add(atlas.optString(i));
            }

            // Only the first three atlas URLs are drawn; with fewer, optString past the end
            // returns its default instead of throwing, e.g. with two URLs image3 gets that default
            // rather than a third URL.
            if (atlas != null && atlaslist.size() > 0)
            {
                fengcai.setVisibility(View.VISIBLE);

                image1.setTag(atlas.optString(0));
                image2.setTag(atlas.optString(1));
                image3.setTag(atlas.optString(2));

                ImageManager.setImage(image1,atlas.optString(0));
                ImageManager.setImage(image2,atlas.optString(1));
                ImageManager.setImage(image3,atlas.optString(2));
            }else
            {
                // INVISIBLE rather than GONE keeps the section's space in the layout.
                fengcai.setVisibility(View.INVISIBLE);
            }

            // The whole URL list, not only the three shown, goes on the tag under R.id.imageurl
            // for the shared OnClickToImage listener.
            fengcai.setTag(R.id.imageurl,atlaslist);
            fengcai.setOnClickListener(OnClickToImage.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
            return contextView;
        }

        // Reset so each new view's toggle starts from the collapsed state and the first tap
        // expands.
        expendIntroduction = false;
        layoutExpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanded means up to 100 lines with the collapse icon; collapsed means 3 lines
                // with the expand icon.
                if (!expendIntroduction) {
                    introduction.setMaxLines(100);
                    ImageExpend.setImageResource(R.drawable.shouqi_hongse);
                } else {
                    introduction.setMaxLines(3);
                    ImageExpend.setImageResource(R.drawable.zhankai_hongse);
                }
                expendIntroduction = !expendIntroduction;
            }
        });

        return contextView;
    }

    /**
     * Toggle state; declared here but read and written only by the click listener in onCreateView.
     */
    boolean expendIntroduction = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}

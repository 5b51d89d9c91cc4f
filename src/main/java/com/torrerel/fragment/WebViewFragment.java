/*
 * Shows one web page, whose address comes in through the fragment's arguments. newInstance stores
 * the URL, onCreate reads it back, onCreateView loads it into the DpWebView, and onDestroyView
 * tears that view down.
 */
package com.torrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.widget.DpWebView;

/**
 * A web page as a tab, e.g. a club's recommended page in ClubActivity.
 */
public class WebViewFragment extends Fragment {
    private String url;
    private DpWebView mWebView;

    /**
     * The URL goes into the arguments bundle, which the framework keeps across re-creation, rather
     * than into a field alone.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment f = new WebViewFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs creation through newInstance: otherwise getArguments() returns null and this line
        // throws.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_webview);
        mWebView = (DpWebView) contextView.findViewById(R.id.webview);
        mWebView.loadUrl(url);
        return contextView;
    }

    @Override
    public void onDestroyView() {
        // The null check and the null assignment after destroy make a repeated call do nothing.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}

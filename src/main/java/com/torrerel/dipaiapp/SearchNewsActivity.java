/*
 * Runs a news search screen backed by DPConfig.SearchNews. getData fetches the list shown on open;
 * setData copies each entry's "name" into resultList and hands it to SearchNewsAdapter. Pressing
 * Done in the search box, or tapping a listed entry, calls postSearch with that term. postSearch
 * requests SearchNews plus "/" and the encoded term; on a "1" state it opens NewsSchListActivity
 * with the same URL, for request code 1. When that screen returns RESULT_OK, the list is fetched
 * again with refresh. The clear icon calls DelNewsHis and reloads on success.
 */
package com.torrerel.dipaiapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewsActivity extends DPActivity implements View.OnClickListener {
    private static final String TAG = "SearchNewsActivity";
    private LinearLayout layoutHome, layoutList;
    private RelativeLayout layoutSearch, layoutHistory;
    private EditText editSearch;
    private ImageView clear;
    private TextView cancel;
    private DPListView mListView;
    private SearchNewsAdapter adapter;

    private List<String> resultList = new ArrayList<>();
    private List<String> idList = new ArrayList<>();

    private String lastId = "0";

    /**
     * getData(false) is started before the adapter is created and attached; setData later reads
     * the adapter field.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        layoutHome = (LinearLayout) findViewById(R.id.layout_home);
        layoutList = (LinearLayout) findViewById(R.id.layout_list);
        layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
        layoutHistory = (RelativeLayout) findViewById(R.id.layout_history);
        editSearch = (EditText) findViewById(R.id.edit_search);
        cancel = (TextView) findViewById(R.id.txt_cancel);
        clear = (ImageView) findViewById(R.id.image_clear);
        mListView = (DPListView) findViewById(R.id.listview);
        getData(false);
        adapter = new SearchNewsAdapter();
        mListView.setAdapter(adapter);
        layoutSearch.setOnClickListener(this);
        editSearch.setOnClickListener(focusListener);
        cancel.setOnClickListener(this);
        clear.setOnClickListener(this);
        // Only IME_ACTION_DONE is handled, and it returns true to consume the action. Other editor
        // actions return false so the default handling still runs. The text is searched as typed,
        // empty included.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean isson = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    isson = true;
                    String content = editSearch.getText().toString();
                    postSearch(content);
                }
                return isson;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    /**
     * Moving focus to layoutHome first takes focus off the search box before the keyboard is
     * hidden through the given view's window token.
     */
    private void hideSoftInput(View view) {
        layoutHome.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A tap on the search box works as a toggle. If the box already has focus, the keyboard is
     * hidden and focus moves away. Otherwise the box is made focusable, given focus, and the
     * keyboard is toggled on.
     */
    View.OnClickListener focusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.hasFocus()) {
                hideSoftInput(view);
            } else {
                view.requestFocus();
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    /**
     * The layout_search click also lands here but has no case, so it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                finish();
                break;
            case R.id.image_clear:
                deleteHistory();
                break;
            default:
                break;
        }
    }

    /**
     * On HTTP 200 with a "1" state the list is fetched again with refresh, so cleared entries
     * disappear. A non-200 code or an unparseable body shows the retry toast. A 200 whose state is
     * not "1" changes nothing and shows no toast.
     */
    private void deleteHistory() {
        ClHttpGet httpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String httpresult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(httpresult);
                        if (jsonObject.optString("state").equals("1")) {
                            getData(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SearchNewsActivity.this, "删除失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SearchNewsActivity.this, "删除失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpGet.execute(DPConfig.DelNewsHis);
    }

    /**
     * The refresh flag is only passed through to setData. A non-200 code or unparseable JSON ends
     * loading with finishiLoad(2) and leaves the current list in place.
     */
    private void getData(final boolean refresh) {
        ClHttpGet httpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String httpresult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(httpresult);
                        setData(jsonObject, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }
                } else {
                    mListView.finishiLoad(2);
                }
            }
        });
        httpGet.execute(DPConfig.SearchNews);
    }

    /**
     * The lists are cleared only on refresh, and each name from "data" is appended to resultList
     * whatever the state. A missing "data" array, or a "1" state with an empty array, hides the
     * list. A non-empty array shows it and passes the names to the adapter. An empty array with
     * any other state ends loading with finishiLoad(2).
     */
    private void setData(JSONObject jsonObject, boolean refresh) {
        PublicMethods.isReLogin(this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        if (refresh) {
            resultList.clear();
            idList.clear();
        }
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
                String name = jsonObject1.optString("name");
                resultList.add(name);
            }
            if (jsonObject.optString("state").equals("1") && jsonArray.length() == 0) {
                layoutList.setVisibility(View.GONE);
            } else if (jsonArray.length() > 0) {
                layoutList.setVisibility(View.VISIBLE);
                adapter.setData(resultList, idList, refresh);
                mListView.finishiLoad(3);
            } else {
                mListView.finishiLoad(2);
            }
        } else {
            layoutList.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden and a blocking progress dialog is shown before the request. The
     * callback cancels the dialog first, on every outcome.
     */
    private void postSearch(final String content) {
        hideSoftInput(editSearch);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "搜索中，请稍候");
        ClHttpGet httpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                progressDialog.cancel();
                if (result.getCode() == 200) {
                    // The box is cleared on any HTTP 200, even when the state is not "1" or the
                    // JSON fails to parse.
                    editSearch.setText(null);
                    String httpresult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(httpresult);
                        if (jsonObject.optString("state").equals("1")) {
                            Intent intent = new Intent(SearchNewsActivity.this, NewsSchListActivity.class);
                            // The extra carries the same encoded URL that was just requested, so
                            // NewsSchListActivity loads this exact search.
                            intent.putExtra("url", DPConfig.SearchNews + "/" + Uri.encode(content));
                            intent.putExtra("issearch", "yes");
                            startActivityForResult(intent, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SearchNewsActivity.this, "数据有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SearchNewsActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpGet.execute(DPConfig.SearchNews + "/" + Uri.encode(content));
    }

    /**
     * Request code 1 comes from postSearch. When that screen returns RESULT_OK, the search list is
     * reloaded with refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getData(true);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps its own copy of the names in results and displays one name per row. Every row's id is
     * 0.
     */
    private class SearchNewsAdapter extends BaseAdapter {
        private List<String> results = new ArrayList<>();

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows reuse their view through the ViewHolder stored in the view's tag. The click
         * listener is set again on each bind so a recycled row searches the name at its current
         * position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            SearchNewsAdapter.ViewHolder holder;
            if (view == null) {
                holder = new SearchNewsAdapter.ViewHolder();
                view = CVTD.resConvertView(SearchNewsActivity.this, R.layout.item_search_result);
                holder.txtResult = (TextView) view.findViewById(R.id.txt_result);
                view.setTag(holder);
            } else {
                holder = (SearchNewsAdapter.ViewHolder) view.getTag();
            }
            holder.txtResult.setText(results.get(position));
            holder.txtResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postSearch(results.get(position));
                }
            });
            return view;
        }

        /**
         * With isrefresh the old rows are dropped first. Every name in resultList is then
         * appended, and notifyDataSetChanged redraws the list. idList is accepted but not read.
         */
        public void setData(List<String> resultList, List<String> idList, boolean isrefresh) {
            if (isrefresh) {
                results.clear();
            }
            for (String name : resultList) {
                results.add(name);
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView txtResult;
        }
    }

}

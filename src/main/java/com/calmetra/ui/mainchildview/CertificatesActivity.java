/*
 * Paged, searchable certificate list. Every new search (search button, keyboard search action, or
 * clearing the box) resets to page 1, clears the loaded items and calls loadCertificates. That
 * call appends each accepted page and records the server's total count. onLoadMore requests the
 * next page until the loaded count reaches that total. A serial number tied to page-1 requests
 * discards replies from an earlier search. Tapping a row opens CertificatesDetailActivity with
 * that certificate's id.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.model.ZhengjianListInfo;
import com.calmetra.model.ZhengjianSInfo;
import com.calmetra.BaseActivity;
import com.calmetra.widget.AnimListView;

import java.util.ArrayList;
import java.util.List;

public class CertificatesActivity extends BaseActivity implements OnLoadMoreListener {

    private AnimListView listView;

    private EditText searchEdit;

    private ImageButton clearButton;

    /**
     * Holds every page loaded for the current search; the adapter and click listener index into it
     * directly.
     */
    private List<ZhengjianSInfo> certificates = new ArrayList<ZhengjianSInfo>();

    private CertificateAdapter adapter = null;

    /**
     * Kept equal to the search box text by afterTextChanged and sent with every page request.
     */
    private String keyword = "";

    /**
     * One-based page number for the next request.
     */
    private int pageNo = 1;

    /**
     * Taken from the cnt field of the last accepted reply; it stays 0 until the first reply.
     */
    private int totalCount = 0;

    /**
     * Bumped whenever page one is requested; responses from an earlier search are ignored.
     */
    private int requestSerial = 0;

    private void initViews(){
        ImageButton backButton = (ImageButton)findViewById(R.id.zhengjian_view_iv_back);
        listView = (AnimListView) findViewById(R.id.zhengjian_view_lv);
        TextView searchButton = (TextView) findViewById(R.id.zhengjian_view_tv_search);
        searchEdit = (EditText)findViewById(R.id.zhengjian_view_edit);
        clearButton = (ImageButton)findViewById(R.id.zhengjian_view_search_clear);
        // Typing only toggles the clear button. A search starts on the button or keyboard action,
        // except when the box becomes empty, which reloads the unfiltered list.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.INVISIBLE);
                    // keyword must be cleared here because afterTextChanged, which would also set
                    // it, runs only after this callback and so after the reload request has gone
                    // out.
                    keyword = "";
                    pageNo = 1;
                    certificates.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadCertificates();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(CertificatesActivity.this);
                // The watcher reloads the unfiltered list when the box empties.
                searchEdit.getText().clear();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key-down; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // keyword already holds the box text from afterTextChanged.
                    pageNo = 1;
                    certificates.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadCertificates();
                    return true;
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                certificates.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadCertificates();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificatesActivity.this.finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CertificatesActivity.this, CertificatesDetailActivity.class);
                intent.putExtra("cert_detail_id", certificates.get(position).getId());
                startActivity(intent);
            }
        });
        listView.setOnLoadMoreListener(this);
        loadCertificates();
    }

    /**
     * Requests page pageNo for the current keyword. On reply code 1 it appends the items, updates
     * totalCount and creates the adapter the first time; other codes leave the list unchanged.
     */
    private void loadCertificates(){
        // Only page 1 starts a new serial, so later pages of the same search keep it and are still
        // applied. For example, search A takes serial 1 and search B takes serial 2; a late reply
        // to A sees 1 ≠ 2 and is dropped.
        if (pageNo == 1) {
            requestSerial++;
        }
        final int serial = requestSerial;
        ApiClient.getCertificateList(this, pageNo + "", keyword, new ResponseCallback() {
            @Override
            public <T> T onResponse(T obj) {
                if (serial != requestSerial) {
                    return null;
                }
                ZhengjianListInfo zhengjianListInfo = (ZhengjianListInfo) obj;
                if(zhengjianListInfo.getCode()==1){
                    totalCount = zhengjianListInfo.getCnt();
                    List<ZhengjianSInfo> data = zhengjianListInfo.getList();
                    for (ZhengjianSInfo zhengjianSInfo : data) {
                        certificates.add(zhengjianSInfo);
                    }
                    if (adapter == null) {
                        adapter = new CertificateAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                return null;
            }
        }, ZhengjianListInfo.class);
    }

    @Override
    public void onLoadMore() {
        // For example, with 40 of 45 items loaded the next page is requested; at 45 of 45 no
        // request is made.
        if (certificates.size() < totalCount) {
            pageNo++;
            loadCertificates();
        } else {
            listView.completeRefreshView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificates_view);
        initViews();
    }

    /**
     * Shows only each certificate's title; the second text view is hidden in every row.
     */
    private class CertificateAdapter extends BaseAdapter{

        private class ViewHolder{
            TextView title;

            TextView data;
        }

        @Override
        public int getCount() {
            return certificates.size();
        }

        @Override
        public Object getItem(int position) {
            return certificates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(CertificatesActivity.this, R.layout.service_list_adapter, null);
                holder.data = (TextView) convertView.findViewById(R.id.service_list_adapter_tv_data);
                holder.title = (TextView) convertView.findViewById(R.id.service_list_adapter_tv_title);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(certificates.get(position).getTitle());
            holder.data.setVisibility(View.GONE);
            return convertView;
        }
    }
}

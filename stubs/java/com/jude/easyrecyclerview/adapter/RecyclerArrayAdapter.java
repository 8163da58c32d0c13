// Stand-in for com.jude.easyrecyclerview's RecyclerArrayAdapter (EasyRecyclerView library), not served by any registry.
// A RecyclerView adapter over a list of items, with header and footer views, a load-more footer
// (more / no more) and an item click listener. Rows come from OnCreateViewHolder and get their item through
// BaseViewHolder.setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** A header or footer row: made once by onCreateView, refreshed by onBindView. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    // View types of the rows that are not data rows (data rows use getViewType).
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 100000;
    private static final int TYPE_MORE = Integer.MIN_VALUE + 200000;
    private static final int TYPE_NO_MORE = Integer.MIN_VALUE + 200001;

    // Load-more states: nothing shown yet (no data added since the start or the last clear), more to load,
    // a load running, nothing more to load, paused after a failed load (nothing shown until resumeMore).
    private static final int STATE_HIDE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NO_MORE = 3;
    private static final int STATE_PAUSE = 4;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private int moreRes;
    private int noMoreRes;
    private OnLoadMoreListener loadMoreListener;
    private int moreState = STATE_HIDE;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    /** Makes the holder of a data row of the given view type. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** The view type of the data row at this data position. */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void add(T object) {
        objects.add(object);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        int count = 0;
        if (collection != null) {
            objects.addAll(collection);
            count = collection.size();
        }
        dataAdded(count);
    }

    public void clear() {
        objects.clear();
        moreState = STATE_HIDE;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public int getCount() {
        return objects.size();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooter(ItemView view) {
        footers.remove(view);
        notifyDataSetChanged();
    }

    /** The number of header rows before the data rows. */
    public int getHeaderCount() {
        return headers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Turns load-more on: once rows have been added, the view res shows at the end of the list, and when it
     * comes into view the listener is asked for more. Adding no rows ends it (setNoMore's view shows then).
     */
    public void setMore(int res, OnLoadMoreListener listener) {
        moreRes = res;
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    /** The view shown at the end of the list once there is nothing more to load. */
    public void setNoMore(int res) {
        noMoreRes = res;
        notifyDataSetChanged();
    }

    /** Load-more goes on again: the more view shows and asks for more when it comes into view. */
    public void resumeMore() {
        if (moreState != STATE_HIDE) {
            moreState = STATE_MORE;
            notifyDataSetChanged();
        }
    }

    /** Load-more stops after a failed load: the more view goes until resumeMore. */
    public void pauseMore() {
        if (moreState != STATE_HIDE) {
            moreState = STATE_PAUSE;
            notifyDataSetChanged();
        }
    }

    private void dataAdded(int count) {
        moreState = count > 0 ? STATE_MORE : STATE_NO_MORE;
        notifyDataSetChanged();
    }

    private int moreViewType() {
        if ((moreState == STATE_MORE || moreState == STATE_LOADING) && loadMoreListener != null && moreRes != 0) {
            return TYPE_MORE;
        }
        if (moreState == STATE_NO_MORE && noMoreRes != 0) {
            return TYPE_NO_MORE;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + footers.size() + (moreViewType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        position -= headers.size();
        if (position < objects.size()) {
            return getViewType(position);
        }
        position -= objects.size();
        if (position < footers.size()) {
            return TYPE_FOOTER + position;
        }
        return moreViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            int res = viewType == TYPE_MORE ? moreRes : noMoreRes;
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        }
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new BaseViewHolder(headers.get(viewType - TYPE_HEADER).onCreateView(parent));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new BaseViewHolder(footers.get(viewType - TYPE_FOOTER).onCreateView(parent));
        }
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.ownerAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headers.size();
        if (dataPosition < objects.size()) {
            holder.ownerAdapter = this;
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int at = holder.getAdapterPosition();
                        if (at != RecyclerView.NO_POSITION && itemClickListener != null) {
                            itemClickListener.onItemClick(at - headers.size());
                        }
                    }
                });
            }
            holder.setData(objects.get(dataPosition));
            return;
        }
        int footerPosition = dataPosition - objects.size();
        if (footerPosition < footers.size()) {
            footers.get(footerPosition).onBindView(holder.itemView);
            return;
        }
        if (holder.getItemViewType() == TYPE_MORE && moreState == STATE_MORE) {
            // The end of the list is in view: ask for more, once, after this layout pass.
            moreState = STATE_LOADING;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}

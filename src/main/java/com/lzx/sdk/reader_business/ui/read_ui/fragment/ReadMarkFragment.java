/*
 * Shows a book's saved bookmarks, loaded through ReadMarkDbUtils. Swiping a row left deletes that
 * mark from the database, and tapping a row hands the mark to the hosting activity when it
 * implements ReadMarkBinder. addMark and deleteMarkWithZone change the database first and then
 * reload the whole list through loadDatas. loadDatas switches the hint view on when the book has
 * no marks.
 */
package com.lzx.sdk.reader_business.ui.read_ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.list.BookmarkListAdapter;
import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.dbUtils.ReadMarkDbUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReadMarkFragment extends Fragment {
    RecyclerView recyclerView;
    TextView tvHint;
    BookmarkListAdapter readMarkAdapter;
    /**
     * Set only if the host activity implements ReadMarkBinder. Without it, row taps do nothing.
     */
    WeakReference<ReadMarkBinder> weakBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lzxsdk_frag_simple_recyclerview, container, false);
        initView(view);
        return view;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        if (activity != null && activity instanceof ReadMarkBinder)
            weakBinder = new WeakReference<ReadMarkBinder>((ReadMarkBinder) activity);
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fsr_recyclerView);
        tvHint = (TextView) view.findViewById(R.id.tv_fsr_hint);
        // Visible from the start, so an empty list shows the hint until loadDatas finds marks.
        tvHint.setVisibility(View.VISIBLE);
        readMarkAdapter = new BookmarkListAdapter();
        readMarkAdapter.removeAllHeaderView();
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(readMarkAdapter);
        ItemDragAndSwipeCallback touchHelperCallback = new ItemDragAndSwipeCallback(readMarkAdapter);
        // Only left swipes count, and a row has to travel past 40% of its width before the swipe
        // completes.
        touchHelperCallback.setSwipeMoveFlags(ItemTouchHelper.LEFT);
        touchHelperCallback.setSwipeThreshold(0.4f);
        new ItemTouchHelper(touchHelperCallback).attachToRecyclerView(recyclerView);
        readMarkAdapter.enableSwipeItem();
        readMarkAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            // Holds the mark captured when the swipe starts, so deletion uses the row that was
            // under the finger. Each new swipe overwrites it.
            ReadBookMarkBean rm = null;

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int position) {
                rm = readMarkAdapter.getItem(position);
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position) {
                // Deletes by the mark's id. With no captured mark, nothing is deleted.
                if (rm != null)
                    ReadMarkDbUtils.getsInstance().deleteMark(rm.getId());
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
        readMarkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ReadBookMarkBean data = (ReadBookMarkBean) adapter.getItem(position);
                if (weakBinder==null || weakBinder.get()==null)
                    return;
                // The tapped bean is passed as is; nothing happens when no host is attached.
                weakBinder.get().onSelectedBookMark(data);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param bookId
     */
    public void loadDatas(String bookId) {
        List<ReadBookMarkBean> listDatas = ReadMarkDbUtils.getsInstance().queryMarks(bookId);
        // The result replaces the adapter's rows; on null or empty the hint is shown as well. This
        // needs initView to have run, since the adapter is created there.
        if (listDatas != null && listDatas.size() > 0) {
            if (tvHint != null) {
                tvHint.setVisibility(View.GONE);
            }
            readMarkAdapter.setNewData(listDatas);

        } else {
            if (tvHint != null) {
                tvHint.setVisibility(View.VISIBLE);
            }
            readMarkAdapter.setNewData(listDatas);
        }
    }


    /**
     * 添加书签
     */
    public boolean addMark(String bookId, int chapterIndex, String chapterName, String chapterTitle, int startIndex) {
        // A non-null result means the mark was stored, so the list reloads to show it and true is
        // returned. Null is logged and gives false.
        ReadBookMarkBean mb = ReadMarkDbUtils.getsInstance().insertOrUpdateMark(bookId, chapterIndex, chapterName, chapterTitle, startIndex);
        if (mb != null) {
            loadDatas(bookId);
            return true;
        }else{
            LzxLog.iSimple("addMark null == mb");
        }
        return false;
    }

    /**
     * 删除当前的书签
     */
    public boolean deleteMarkWithZone(String bookId, int pageStartIndex, int pageEndIndex, int chapterIndex) {
        // Removes the chapter's marks within the page's start and end indexes. A count above zero
        // reloads the list and returns true, while zero leaves the list untouched and returns
        // false.
        if (ReadMarkDbUtils.getsInstance().deleteWithZoneIndex(bookId, chapterIndex, pageStartIndex, pageEndIndex)>0) {
           loadDatas(bookId);
            return true;
        }
        return false;
    }
}

/*
 * A chapter list in a RecyclerView with a sort checkbox that flips the list between forward and
 * reverse order. A chapter tap or an order change is forwarded to the hosting activity when that
 * activity implements ReaderPageBinder. The host supplies chapters through setNewDatas, which
 * copies the list, reverses the copy if reverse order is active and enables the checkbox. sort
 * reverses the adapter's data in place, re-selects the chapter and scrolls to it. Positions handed
 * to the host are always forward-order indexes.
 */
package com.lzx.sdk.reader_business.ui.read_ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.list.ChapterListAdapter;
import com.lzx.sdk.reader_business.custom_view.FastScroller;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.ui.read_ui.ReaderPageBinder;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatalogFragment extends Fragment {
    RecyclerView recyclerView;

    TextView tvChapterNum;

    CheckBox vSort;


    private ChapterListAdapter chapterAdapter;
    private View fsr_sortView;
    /**
     * True while the adapter data is reversed. Both sort and setNewDatas use it to keep the data
     * in step with the checkbox.
     */
    private boolean lastSortIsRevers=false;
    /**
     * Set only when the host implements ReaderPageBinder. If not, chapter taps and order changes
     * are never passed on.
     */
    private WeakReference<ReaderPageBinder> readPageBinder;

    public CatalogFragment() {
        // Created at construction so sort, setNewChapterDot and notifyDataChange have an adapter
        // even before the view exists.
        chapterAdapter = new ChapterListAdapter();
    }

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
        if (activity != null && activity instanceof ReaderPageBinder)
            readPageBinder = new WeakReference<>((ReaderPageBinder) activity);
    }


    private void initView(View view) {
        fsr_sortView = view.findViewById(R.id.fsr_sortView);

        fsr_sortView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.fsr_recyclerView);
        tvChapterNum = (TextView) view.findViewById(R.id.fsr_tv_num);
        vSort = (CheckBox) view.findViewById(R.id.fsr_iv_sort);

        chapterAdapter.removeAllHeaderView();
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(chapterAdapter);

        chapterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)  {
                ChapterBean data = (ChapterBean) adapter.getItem(position);
                // Ignores taps on any child other than the row root, and taps on the chapter
                // already selected.
                if (data == null || view.getId() != R.id.ic_rootLayout || data.isSelect())
                    return;
                // The row is highlighted even when no host is attached.
                chapterAdapter.selectPosition(position);
                if (readPageBinder == null || readPageBinder.get() == null)
                    return;
                //如果是倒序的话需要转换  转换公式  新的角标(newPositon)=总的角标(count)-（按照位置角标✚1）(postion+1);newPositon=count-position-1
                if (vSort.isChecked())
                    readPageBinder.get().onSelectedChapter(chapterAdapter.getData().size()-(position + 1));
                else //章节顺序未发生改变，直接原样返回
                    readPageBinder.get().onSelectedChapter(position);
            }
        });
        // Stays disabled until setNewDatas delivers chapters, so the order cannot be toggled on an
        // empty list.
        vSort.setEnabled(false);
        vSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Data is reordered before the host is told, so the host sees the list already in
                // its new order.
                sort(isChecked);
                if (readPageBinder != null && readPageBinder.get() != null)
                    readPageBinder.get().onOrderChanged(isChecked);
            }
        });


        StateListDrawable verticalThumbDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_sp_scrollbar);
        StateListDrawable verticalTrackDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_bg_scrollbar);
        // The same thumb and track drawables serve both axes. The scroller gets a dp_23 margin and
        // no drag delay.
        StateListDrawable horizontalThumbDrawable = verticalThumbDrawable;
        StateListDrawable horizontalTrackDrawable = verticalTrackDrawable;
        int marginDpInt = ResourcesUtils.getDimensionInt(R.dimen.dp_23);
        int dragScrollDlayTimeInt = 0;
        new FastScroller(recyclerView, verticalThumbDrawable, verticalTrackDrawable, horizontalThumbDrawable, horizontalTrackDrawable,
                marginDpInt, 0, dragScrollDlayTimeInt);
    }

    /**
     * sort
     *
     * @param positiveOrder true 逆序 false 顺序
     */
    public void sort(boolean positiveOrder) {
        // Repeated calls with the same order are ignored, e.g. sort(true) twice reverses the data
        // once.
        if (this.lastSortIsRevers == positiveOrder)
            return;
        // The adapter position is read before reversing and passed to selectPosition afterwards.
        int positon = chapterAdapter.getPosition();
        Collections.reverse(chapterAdapter.getData());
        this.lastSortIsRevers = positiveOrder;
        chapterAdapter.setReverseOrder(positiveOrder);
        setNewChapterDot(positon);
        scrollToLockPostition();
    }

    public void scrollToLockPostition() {
        // Skips scrolling until the fragment is resumed.
        if (!isResumed())//未加载的情况
            return;
        int selectedIndex = chapterAdapter.getSelectedIndex();
        recyclerView.scrollToPosition(selectedIndex);
    }

    public void setNewDatas(List<ChapterBean> chapterList) {
        if (chapterList != null) {
            List<ChapterBean> addList = new ArrayList<ChapterBean>();
            addList.addAll(chapterList);
            // Before onCreateView has run, vSort is null and the call returns without giving the
            // adapter any data.
            if (vSort == null) {
                return;
            }
            vSort.setEnabled(true);
            // The copy is reversed so the caller's list is never modified and the stored order
            // matches the checkbox.
            if (lastSortIsRevers)
                Collections.reverse(addList);
            chapterAdapter.setNewData(addList);
            if (tvChapterNum == null)
                return;
            // The count comes from the caller's list size, e.g. 120 chapters shows "共120章".
            tvChapterNum.setText(String.format("共%s章", chapterList.size() ));

        }
    }


    public void setNewChapterDot(int index) {
        chapterAdapter.selectPosition(index);
    }

    public void notifyDataChange() {
        chapterAdapter.notifyDataSetChanged();
    }
}

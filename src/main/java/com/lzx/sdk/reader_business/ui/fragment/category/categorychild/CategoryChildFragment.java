/*
 * Shows the sub-categories of one parent: a wrapping row of level-2 items above a two-column grid
 * of level-3 items. Tapping a level-3 item opens NovelListActivity. initView requests level 2 for
 * parentId, and refreshView selects the first level-2 item and requests its level-3 children.
 * Level-3 lists are cached in mapClassifyChild by level-2 id. selectedIdL2 records the current
 * selection, so a response for a different level-2 item does not replace the grid.
 */
package com.lzx.sdk.reader_business.ui.fragment.category.categorychild;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.ClassifyAdapter;
import com.lzx.sdk.reader_business.custom_view.AutoLineFeedLayoutManager;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.fragment.category.CategoryFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.novellist.NovelListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryChildFragment extends MVPBaseFragment<CategoryChildContract.View, CategoryChildPresenter> implements CategoryChildContract.View {

    private ClassifyAdapter adapterL2;
    private ClassifyAdapter adapterL3;
    private RecyclerView recyclerViewL2;
    private RecyclerView recyclerViewL3;
    /**
     * Parent category id read from the arguments; when it is empty, initView makes no request and
     * both lists stay blank.
     */
    private String parentId;
    /**
     * Level-3 lists keyed by the level-2 id string; only non-empty answers are stored, so an item
     * with an empty answer is requested again on every tap.
     */
    private Map<String, List<ClassifyBean>> mapClassifyChild;
    /**
     * Id of the level-2 item whose children the grid should show; each level-3 response is
     * compared against it in refreshView.
     */
    private String selectedIdL2;

    public static CategoryChildFragment newInstance(String parentId) {
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        CategoryChildFragment categoryChildFragment = new CategoryChildFragment();
        categoryChildFragment.setArguments(bundle);
        return categoryChildFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_category_child;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            parentId = getArguments().getString("parentId");
        }
        // The cache and both adapters are created here so that initView can attach and fill them.
        mapClassifyChild = new HashMap<>();
        adapterL2 = new ClassifyAdapter(R.layout.lzxsdk_item_category_l2);
        adapterL3 = new ClassifyAdapter(R.layout.lzxsdk_item_category_l3);
    }

    @Override
    public void setContentLayout(View view) {
        super.setContentLayout(view);
        recyclerViewL2 = (RecyclerView) view.findViewById(R.id.recycler_category_L2);
        recyclerViewL3 = (RecyclerView) view.findViewById(R.id.recycler_category_L3);
    }

    @Override
    public void initView() {
        // Returning true lets the RecyclerView measure itself from its children, so the wrapping
        // level-2 rows determine its height.
        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager() {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        };
        recyclerViewL2.setLayoutManager(autoLineFeedLayoutManager);
        recyclerViewL2.setAdapter(adapterL2);
        adapterL2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // The highlight moves at once, even though the level-3 data may still be loading.
                adapterL2.setSelectedPosition(position);
                String id = String.valueOf(((ClassifyBean) mAdapter.getItem(position)).getId());
                // Set before the cache lookup or the request, so refreshView accepts only the
                // level-3 answer for this item.
                selectedIdL2 = id;
                List<ClassifyBean> classifyBeans = mapClassifyChild.get(id);
                // A cached list is shown without a request; otherwise a level-3 request is made
                // and the answer arrives in refreshView.
                if (classifyBeans != null && classifyBeans.size() > 0) {
                    // 已缓存的三级分类直接展示
                    adapterL3.replaceData(mapClassifyChild.get(id));
                    recyclerViewL3.scrollToPosition(0);
                } else {
                    mPresenter.requesSubCategory(id, 3);
                }
            }
        });

        // The level-3 grid uses two columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerViewL3.setLayoutManager(manager);
        recyclerViewL3.setAdapter(adapterL3);
        adapterL3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                ClassifyBean classifyBean = (ClassifyBean) mAdapter.getData().get(position);
                // The level-3 item's id and name are handed to NovelListActivity, with
                // CategoryFragment.class passed as the first argument.
                NovelListActivity.jumpToNovelListActivity(CategoryFragment.class, getContext(), classifyBean.getId(), classifyBean.getClassifyName());
            }
        });
        if (!TextUtils.isEmpty(parentId)) {
            mPresenter.requesSubCategory(parentId, 2);
        }
    }

    @Override
    public void refreshView(List<ClassifyBean> data, String id, int typeLevel) {
        // typeLevel is the value passed to requesSubCategory and echoed back, so 2 means children
        // of parentId and 3 means children of a level-2 item.
        if (typeLevel == 2) {
            if (data != null && data.size() > 0) {
                adapterL2.setNewData(data);
                adapterL2.setSelectedPosition(0);
                selectedIdL2 = String.valueOf(data.get(0).getId());
                // Example: a level-2 answer with ids [7, 9] highlights item 7, sets selectedIdL2
                // to "7" and requests level 3 for "7".
                mPresenter.requesSubCategory(selectedIdL2, 3);
            }
        } else if (typeLevel == 3) {
            // If id is still the selected level-2 item, the grid is replaced even when data is
            // empty or null, but only non-empty lists are cached.
            if (TextUtils.equals(id, selectedIdL2)) {
                adapterL3.setNewData(data);
                recyclerViewL3.scrollToPosition(0);
            }
            if (data!=null&&data.size()>0){
                // The list is cached even when it arrived for an item that is no longer selected,
                // so a later tap on that item shows it without a request.
                mapClassifyChild.put(id, data);
            }

        }
    }

}

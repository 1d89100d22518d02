/*
 * Shows first-level categories as a vertical list in which one entry can be highlighted. The
 * highlight is stored as select == 1 on the ClassifyBean items. setSelected rewrites that flag
 * across the list, and convert turns it into background, accent-line and text colors.
 */
package com.lzx.sdk.reader_business.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.util.List;

public class ClassLevel1Adapter extends BaseQuickAdapter<ClassifyBean,BaseViewHolder> {
    public ClassLevel1Adapter() {
        super(R.layout.lzxsdk_item_class_level1,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {

        View vRoot = helper.getView(R.id.icl_v_root);
        View vLine = helper.getView(R.id.icl_v_line);
        TextView nameView = helper.getView(R.id.icl_tv_name);
        nameView.setText(item.getClassifyName());
        // Unselected defaults; they are only replaced when the item is selected.
        int bgRes = R.color.skin_color_page_DOF3;
        int textColorId = R.color.skin_textClor_dark2;
        if (item.getSelect() == 1) {
            //选中状态 使用选中的背景色和强调色
            bgRes = R.color.skin_color_page_FGC;
            textColorId = R.color.rm_colorAccent;
        }
        vRoot.setBackgroundResource(bgRes);
        // The side line uses the same color resource as the text, so a selected row gets an accent
        // line and accent text together.
        vLine.setBackgroundResource(textColorId);
        vLine.setVisibility(item.getSelect() == 1 ? View.VISIBLE : View.INVISIBLE);
        nameView.setTextColor(ResourcesUtils.getColorInt(textColorId));
        //添加点击事件
        helper.addOnClickListener(R.id.icl_v_root);
    }

    /**
     * Clears every flag and then marks exactly one, so at most one item is selected. An empty list
     * is a no-op, and a position outside the list throws IndexOutOfBoundsException.
     */
    public void setSelected(int position) {
        List<ClassifyBean> data = getData();
        if(data!=null&&data.size()>0){
            for (ClassifyBean classifyBean : data) {
                classifyBean.setSelect(0);
            }
            ClassifyBean classifyBean = data.get(position);
            classifyBean.setSelect(1);
            notifyDataSetChanged();
        }
    }
}

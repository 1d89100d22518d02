/*
 * First-run onboarding screen with two pages that cannot be swiped: the user picks a gender, then
 * optionally picks categories for it, and the choices are saved to PreferenceHelper before
 * ReadMainActivity opens. Categories load asynchronously in onCreate and are split by parentId
 * into male and female lists. A gender tap shows the matching list on the second page, or ends the
 * intro at once when that list is missing or empty. The classify page's adapter, OK button and
 * selected list are created when the pager instantiates that page, and the click handlers rely on
 * them existing.
 */
package com.lzx.seaweedread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.basecomponent.component.ReadMainActivity;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.IntroClassifyRes;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.seaweedread.intro.IntroClassifyAdapter;
import com.lzx.seaweedread.intro.NoScrollViewPager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;

    /**
     * Pages in order: index 0 is the gender layout, index 1 the classify layout; the
     * setCurrentItem calls in onClick depend on this order.
     */
    private List<Integer> layoutIds;

    //分类所有信息
    private List<ClassifyBean> classifyBeans;
    //男频分类
    private List<ClassifyBean> maleClassifies;
    //女频分类
    private List<ClassifyBean> femaleClassifies;
    //已选分类
    private List<ClassifyBean> selectedClassifies;

    //性别 0 未选择 1 男 2 女
    private int gender = 0;

    /**
     * Created together with classifyAdapter when the classify page is instantiated; enabled only
     * while at least one category is selected.
     */
    private Button okButton;

    private IntroClassifyAdapter classifyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        viewPager = (NoScrollViewPager) findViewById(R.id.intro_viewPager);
        layoutIds = Arrays.asList(R.layout.intro_layout_gender, R.layout.intro_layout_classify);
        viewPager.setAdapter(new IntroPagerAdapter());
        // Swiping is turned off, so the page changes only through the setCurrentItem calls in
        // onClick.
        viewPager.setNoScroll(true);
        // The response may arrive after the user has already tapped a gender; in that case the
        // lists are still null and the tap finishes the intro directly.
        requestClassifies();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_intro_gender_male:
                gender = 1;
                // Until the request succeeds, or when no category has parentId 1, there is nothing
                // to choose, so the intro ends with only the gender saved.
                if (maleClassifies != null && maleClassifies.size() > 0) {
                    viewPager.setCurrentItem(1, true);
                    classifyAdapter.setNewData(maleClassifies);
                } else {
                    finishIntro();
                }
                break;
            case R.id.cv_intro_gender_female:
                gender = 2;
                if (femaleClassifies != null && femaleClassifies.size() > 0) {
                    viewPager.setCurrentItem(1, true);
                    classifyAdapter.setNewData(femaleClassifies);
                } else {
                    finishIntro();
                }
                break;
            case R.id.rb_intro_classify_skip:
                finishIntro();
                break;
            case R.id.btn_intro_classify_ok:
                finishIntro();
                break;
            case R.id.rb_intro_classify_back:
                // Going back clears all picks, so categories chosen under one gender do not carry
                // over when the other gender is tapped.
                viewPager.setCurrentItem(0, true);
                resetClassifySelection();
                break;
            default:
                break;
        }
    }

    /**
     * 重置分类选择
     */
    private void resetClassifySelection() {
        if (classifyBeans == null)
            return;
        // Flags are reset on every loaded category, not just the visible list, so both lists show
        // as unselected when next passed to setNewData.
        for (ClassifyBean classifyBean : classifyBeans) {
            classifyBean.setSelect(0);
        }
        selectedClassifies.clear();
        okButton.setEnabled(false);
    }

    /**
     * 结束引导页
     */
    private void finishIntro() {
        // Setting this flag to false marks the intro as done; the gender is saved even when no
        // category was chosen.
        PreferenceHelper.getInstance().putBoolean("lzx.utils_show_intro", false);
        PreferenceHelper.getInstance().putInt("lzx.utils_intro_gender", gender);
        // When nothing is selected, the id list key is not written at all.
        if (selectedClassifies != null && selectedClassifies.size() > 0) {
            StringBuilder classifyIds = new StringBuilder();
            for (int i = 0; i < selectedClassifies.size(); i++) {
                classifyIds.append(selectedClassifies.get(i).getId()).append(",");
            }
            // Removes the trailing comma: ids 3 and 7 build "3,7," and end up as "3,7".
            classifyIds.delete(classifyIds.length() - 1, classifyIds.length());
            PreferenceHelper.getInstance().putString("lzx.utils_intro_list", classifyIds.toString());
        }
        Intent intent = new Intent(this, ReadMainActivity.class);
        startActivity(intent);
        finish();
        // Runs right after finish, so the custom animations replace the default transition.
        overridePendingTransition(R.anim.anim_act_out, R.anim.anim_act_in);
    }

    /**
     * 请求所有分类
     */
    private void requestClassifies() {
        RequestFormatV2 requestFormat = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_intro_classify, requestFormat.formatGet(null), new ZXHttpResponseV2<IntroClassifyRes>() {
            @Override
            public void onFailure(String errorCode, String message) {
                LzxLog.i("IntroActivity", "errorCode %s  message %s", errorCode, message);
            }

            @Override
            public void onSuccess(IntroClassifyRes res) {
                // Empty or missing data leaves all lists null, which onClick treats as nothing to
                // choose.
                if (res.getData() != null && res.getData().size() > 0) {
                    classifyBeans = res.getData();
                    maleClassifies = new ArrayList<>(res.getData().size());
                    femaleClassifies = new ArrayList<>(res.getData().size());
                    for (ClassifyBean bean : res.getData()) {
                        // Categories with a parentId other than 1 or 2 stay in classifyBeans but
                        // appear on neither page.
                        if (bean.getParentId() == 1) {
                            maleClassifies.add(bean);
                        } else if (bean.getParentId() == 2) {
                            femaleClassifies.add(bean);
                        }
                    }
                }
            }
        });
    }

    class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return layoutIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, so the layout params are set explicitly to fill the
            // pager.
            RelativeLayout pagerLayout = (RelativeLayout) getLayoutInflater().inflate(layoutIds.get(position), null);
            pagerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (layoutIds.get(position) == R.layout.intro_layout_classify) {
                okButton = (Button) pagerLayout.findViewById(R.id.btn_intro_classify_ok);
                okButton.setOnClickListener(IntroActivity.this);
                pagerLayout.findViewById(R.id.rb_intro_classify_back).setOnClickListener(IntroActivity.this);
                pagerLayout.findViewById(R.id.rb_intro_classify_skip).setOnClickListener(IntroActivity.this);
                RecyclerView rvClassify = (RecyclerView) pagerLayout.findViewById(R.id.rv_intro_classify);
                // Three categories per row.
                rvClassify.setLayoutManager(new GridLayoutManager(IntroActivity.this, 3));
                classifyAdapter = new IntroClassifyAdapter();
                // A fresh empty selection list each time this page is built.
                selectedClassifies = new ArrayList<>();
                rvClassify.setAdapter(classifyAdapter);
                classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ClassifyBean classifyBean = (ClassifyBean) adapter.getData().get(position);
                        // Toggles between 0 and 1; the whole list is redrawn, and the category is
                        // added to or removed from selectedClassifies to match.
                        classifyBean.setSelect(classifyBean.getSelect() == 0 ? 1 : 0);
                        adapter.notifyDataSetChanged();
                        if (classifyBean.getSelect() == 1) {
                            selectedClassifies.add(classifyBean);
                        } else {
                            selectedClassifies.remove(classifyBean);
                        }
                        // Enabled only while at least one category is picked; deselecting the last
                        // one disables it again.
                        okButton.setEnabled(selectedClassifies.size() > 0 ? true : false);
                    }
                });

            } else if (layoutIds.get(position) == R.layout.intro_layout_gender) {
                pagerLayout.findViewById(R.id.cv_intro_gender_male).setOnClickListener(IntroActivity.this);
                pagerLayout.findViewById(R.id.cv_intro_gender_female).setOnClickListener(IntroActivity.this);
            }
            container.addView(pagerLayout);
            return pagerLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison recognizes
            // it.
            return view == object;
        }
    }
}

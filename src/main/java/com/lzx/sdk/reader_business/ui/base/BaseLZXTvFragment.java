/*
 * Base fragment that tracks whether it is really visible and drives page-view and duration logs
 * from that. Visibility arrives from setUserVisibleHint inside a ViewPager, from onHiddenChanged
 * with show and hide transactions, and from onViewCreated. setUserVisibleHint notifies only after
 * onInitLayout has set hasCreateView, while onHiddenChanged always notifies. Each change goes
 * through onFragmentVisibleChange, which caches a lifecycle event on the first visible moment and
 * then opens or closes a timing record. onResume and onPause do the same, with column fragments
 * also checking their parent's visibility.
 */
package com.lzx.sdk.reader_business.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.rg.ui.basefragment.TBaseFragment;

/**
 * 基类
 */
public abstract class BaseLZXTvFragment extends TBaseFragment {

    private static final String TAG = "BaseLZXTvFragment";

    private SparseArray<View> views;
    private View rootLayout;
    private View statusBar = null;

    /**
     * Shared by the visibility callbacks and onResume/onPause; a ViewPager hint sets it true only
     * when the view is already built.
     */
    private boolean currentFragmentVisible = false;//fragment当前状态是否可见
    /**
     * Cleared on the first visible notification, so the lifecycle event is cached once per
     * instance.
     */
    private boolean firstVisible = true; // 是否第一次可见
    /**
     * False from onCreate until onInitLayout finishes; while false, setUserVisibleHint stores not
     * visible and sends no notification.
     */
    private boolean hasCreateView;// 是否创建视图完成

    /**
     * 使用ViewPager
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint that arrives before the layout exists stores false here; onViewCreated
        // re-checks the hint and notifies if hasCreateView is set by then.
        currentFragmentVisible = isVisibleToUser && hasCreateView;
        //视图创建完成后才通知可见性变化
        if (hasCreateView) {
            onFragmentVisibleChange(currentFragmentVisible);
        }
    }


    /**
     * 使用FragmentTransition
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike the ViewPager path, this notifies whether or not the view has been built.
        currentFragmentVisible = !hidden;
        onFragmentVisibleChange(currentFragmentVisible);
    }

    /**
     * 重置视图创建状态
     */
    private void initVariable() {
        hasCreateView = false;
    }

    /**
     * 调用了onViewCreated，表示创建完成
     * onFragmentVisibleChange 表示可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        // On the first visible moment the page name is the class name with the columnId argument
        // appended. Bundle.getInt gives 0 if that key is absent; columnId 7 gives Name7. The
        // previous page is the activity's class name unless a pvName argument overrides it.
        if (firstVisible&&isVisible) {
            firstVisible = false;
            String pageName = this.getClass().getSimpleName();
            String previousPageName = getActivity().getClass().getSimpleName();
            if (getArguments()!=null) {
                //启动方法中有cvn字段
                pageName = pageName + getArguments().getInt("columnId");
                //启动方法中有pvn字段
                if (getArguments().containsKey("pvName")){
                    previousPageName = getArguments().getString("pvName");
                }
            }
            PageTimeLogger.cacheLifecycleEvent(pageName,previousPageName,0);
        }
        // Both calls pass isAutoDuration false, so the parent-visibility check inside the helpers
        // applies only to the onResume and onPause calls.
        if (isVisible) {
            saveTimeLogOnPageShow(false,true);
        }else {
            pushLogOnPageHiden(false,false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets hasCreateView so that visibility hints arriving before the layout is built are
        // not reported.
        initVariable();
    }

    /**
     * 和ViewPager 懒加载有关
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //只有Fragment onCreateView好了,
        // 且Fragment已经显示出来,
        // 才进行初始化查询
        if (hasCreateView && getUserVisibleHint()) {
            currentFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }


    @Override
    public void onInitLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the layout and a fresh view cache, then runs initBundleData before initView.
        // hasCreateView is set last, so visibility notifications start only after initView has
        // returned.
        rootLayout = inflater.inflate(getLayoutRes(), container, false);
        views = new SparseArray<>();
        setContentLayout(rootLayout);
        initBundleData();
        initView();
        hasCreateView = true;
    }

    /**
     * Throws until onInitLayout has inflated the layout.
     */
    protected View getRootLayout() throws Exception {
        if (rootLayout == null) {
            throw new NullPointerException("rootLayout = null ,you need wait initView or onInitLayout callback first");
        }
        return rootLayout;
    }

    protected abstract void initBundleData();

    /**
     * 控件初始化和数据逻辑在此处写
     */
    public abstract void initView();

    public abstract int getLayoutRes();


    public int findColor(int colorRes) {
        return getResources().getColor(colorRes);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes this fragment's class name under the same pvName key that onFragmentVisibleChange
     * reads from arguments as the previous page.
     */
    public void jumpTo(Class aClass) {
        Intent intent = new Intent(getActivity(), aClass);
        intent.putExtra("pvName", BaseLZXTvFragment.this.getClass().getSimpleName());
        startActivity(intent);
    }


    /**
     * 控制显示statusBar
     */
    public View showStatusBar(int color) {
        // The spacer is created once, sized to the status bar height and inserted as the content
        // view's first child. Later calls only make it visible again, so a color passed after the
        // first call is not applied.
        if (statusBar == null) {
            int stateBarHeight = ResourcesUtils.getStateBarHeight(getActivity());
            statusBar = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, stateBarHeight);
            statusBar.setLayoutParams(params);
            statusBar.setBackgroundColor(color);
            getContentView().addView(statusBar, 0);
        }
        statusBar.setVisibility(View.VISIBLE);
        return statusBar;
    }

    /**
     * Does nothing if showStatusBar has never run.
     */
    public void hideStatusBar() {
        if (statusBar != null) {
            statusBar.setVisibility(View.GONE);
        }
    }


    /**
     * 找到子View
     */
    public <T extends View> T getViewById(int resId) {
        // Lookups are cached per id in views, which exists only after onInitLayout; a null result
        // is cached too and searched again on the next call.
        View view = views.get(resId);
        if (view == null) {
            view = rootLayout.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    /**
     * 页面显示时记录
     * 注意：如果是作为栏位使用，需要父Fragment在显示这个Fragment的时候，也显示这个Fragment
     * 才会调用此方法。
     *
     * @param isAutoDuration 是否自动计算停留时长
     * @param currentFragmentVisible 判断是否为可见“栏位”
     */
    private void saveTimeLogOnPageShow(boolean isAutoDuration,boolean currentFragmentVisible) {
        //对于“栏位”，isAutoDuration =true,需要自己判断是否为可见“栏位”。
        if (isAutoDuration){
            // From onResume, a column fragment counts as visible only if its parent fragment is
            // visible and its own field is true; other fragments keep the flag as passed.
            if (this instanceof ColumItemFragment) {
                currentFragmentVisible = ((ColumItemFragment) BaseLZXTvFragment.this).getParentFragmentVisible()
                        && this.currentFragmentVisible;
            }
        }

        // A column fragment with arguments records under class name, underscore, columnId
        // (columnId 7 gives Name_7), and records nothing without arguments; other fragments record
        // by class. The shared first-activation event is then logged if SdkRute has not flagged it
        // yet.
        if (currentFragmentVisible) {
            String pageName = BaseLZXTvFragment.this.getClass().getSimpleName();
            if (this instanceof ColumItemFragment){
                if (getArguments()!=null){
                    //启动方法中有cvn字段
                    int cvn = getArguments().getInt("columnId");
                    pageName = BaseLZXTvFragment.this.getClass().getSimpleName() + "_"+cvn;
                    //记录
                    PageTimeLogger.recordNamedResume(pageName);
                }

            }else {
                PageTimeLogger.recordClassResume(this);
            }

            //记录SDK首次激活
            if (!SdkRute.pageFirstActivation){
                //记录首次激活
                PageTimeLogger.logEvent("sdk_page_first_activation", ClientCenter.getEnterpoint()+"");
                //设置为已记录，本次加载不再记录
                SdkRute.pageFirstActivation = true;
            }
            LzxLog.iSimple("BaseLZXTvFragment saveTimeLogOnPageShow sls log：type=4 realVisible=%s cvn=%s ", currentFragmentVisible,pageName);
        }

    }

    /**
     * 页面隐藏时记录
     * 注意：如果是作为栏位使用，需要父Fragment在隐藏这个Fragment的时候，也隐藏这个Fragment
     * 才会调用此方法
     */
    private void pushLogOnPageHiden(boolean isAutoDuration,boolean currentFragmentVisible) {
        if (isAutoDuration){
            if (this instanceof ColumItemFragment){
                currentFragmentVisible = ((ColumItemFragment)this).getParentFragmentVisible()&&this.currentFragmentVisible;
            }
        }
        // With the calls in this class the condition always holds: from onPause isAutoDuration is
        // true, so one operand passes for either flag, and onFragmentVisibleChange passes false.
        if (isAutoDuration&&currentFragmentVisible||!currentFragmentVisible){
            String pageName = BaseLZXTvFragment.this.getClass().getSimpleName();
            if (this instanceof ColumItemFragment){
                if (getArguments()!=null){
                    //启动方法中有cvn字段
                    int cvn = getArguments().getInt("columnId");
                    // Uses the same Name_columnId format as saveTimeLogOnPageShow for the cached
                    // duration.
                    pageName = BaseLZXTvFragment.this.getClass().getSimpleName() + "_"+cvn;
                    //记录
                    PageTimeLogger.cacheFragmentNamedDuration(this,pageName);
                }
            }else {
                PageTimeLogger.cacheFragmentDuration(this);
            }
            LzxLog.iSimple("BaseLZXTvFragment pushLogOnPageHiden sls log：type=4 realVisible=%s cvn=%s ", currentFragmentVisible,pageName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the current field, which the helper combines with the parent's visibility for a
        // column fragment.
        this.saveTimeLogOnPageShow(true,currentFragmentVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With isAutoDuration true, the hide helper caches a duration whatever the current
        // visibility.
        this.pushLogOnPageHiden(true,currentFragmentVisible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

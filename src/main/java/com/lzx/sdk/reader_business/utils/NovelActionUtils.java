/*
 * Keeps a per-page table of novel open actions in step with the server, and uses it to decide
 * where tapping a novel leads. refreshNovelActionConfig sends the page's last stored md5; a reply
 * with data replaces that page's rows and saves the new md5, while failure code 5006 clears the
 * page's rows. handlerNovelAction looks up the action for page, source and novel and opens either
 * the detail activity or the reader. A missing row, an unknown type or any exception all end on
 * the detail page.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.reader_business.entity.NovelActionBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelActionConfigRes;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReaderPageConfig;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelActionDbUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelActionUtils {

    private static final String TAG = "NovelActionUtils";

    /**
     * The page position is both the suffix of the stored md5 key and the partition used for rows
     * in NovelActionDbUtils.
     */
    public static final int PAGE_POSITION_BOOKSTORE = 1;//首页书城
    public static final int PAGE_POSITION_NOVELDETAIL = 2;//小说详情
    public static final int PAGE_POSITION_SEARCH = 3;//搜索

    public static void refreshNovelActionConfig(int pagePosition){
        // For example, page 1 reads the key "lzx.utils_key_novel_action_config_md51"; when nothing
        // is stored yet, an empty md5 is sent.
        final String md5Key = String.format("lzx.utils_key_novel_action_config_md5%s", pagePosition);
        String md5 = SharedPreUtils.getInstance().getString(md5Key, "");
        final int pagePositionNum = pagePosition;

        String channelNo = SdkRute.getChannel();

        RequestFormatV2 requestFormatV2=new RequestFormatV2();

        Map<String, Object> map = new HashMap<>();
        map.put("cno", channelNo);
        map.put("md5", md5);
        map.put("pagePosition", pagePosition);

        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_novel_actionConfig, requestFormatV2.formatGet(map), new ZXHttpResponseV2<NovelActionConfigRes>() {
            @Override
            public void onSuccess(NovelActionConfigRes obj) {
                // The list is passed on even when empty, in which case saveConfig only clears the
                // page's rows.
                if (obj.getData() != null) {
                    String md = obj.getData().getMd5();
                    List<NovelActionBean> list = obj.getData().getList();
                    saveConfig( md5Key,  md,  list,  pagePositionNum);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                LzxLog.i_http(TAG, "code=%s  msg=%s",code,msg);
                // Only code 5006 clears the page's rows; any other failure code leaves the stored
                // rows and md5 as they were.
                if (TextUtils.equals(code, ERROR_CODE_FAILE)) {
                    NovelActionDbUtils.getsInstance().deleteWithPagePosition(pagePositionNum);
                }

            }
        });


    }

    /**
     * Deletes before inserting, so a page's rows are replaced rather than merged; an empty or null
     * list leaves the page with no rows and keeps the old md5, and any exception is swallowed,
     * with the md5 saved only after the insert succeeds.
     */
    private static void saveConfig(String md5Key, String md5, List<NovelActionBean> list, int pagePosition) {
        try {
            NovelActionDbUtils.getsInstance().deleteWithPagePosition(pagePosition);
            if(list!= null && list.size()>0) {
                NovelActionDbUtils.getsInstance().insertData(list);
                if (!TextUtils.isEmpty(md5)) {
                    SharedPreUtils.getInstance().putString(md5Key, md5);
                }
            }
        }catch (Exception e){

        }
    }

    private static final String ERROR_CODE_NEWEST = "5005";
    private static final String ERROR_CODE_FAILE = "5006";


    /**
     * The detail activity receives the params and the simple name of cPvName as "pvName"; the
     * reader receives the novel id as a string.
     */
    public static void handlerNovelAction(Context context, Class cPvName, ReceptionParams params, long novelId,long sourceId ,int pagePosition){
        LzxLog.iSimple("NovelAction NovelActionUtils handlerNovelAction novelId= %s ",novelId);
        try {
            // Keyed by page position, source id and novel id together; no matching row sends the
            // tap to the detail page.
            NovelActionBean actionBean = NovelActionDbUtils.getsInstance().queryData(pagePosition, sourceId, novelId);
            if(null == actionBean){
                LzxLog.iSimple("NovelAction NovelActionUtils handlerNovelAction null == actionBean %s  ",null == actionBean);
                Intent intent = new Intent();
                intent.putExtra("params",params);
                intent.putExtra("pvName",cPvName.getSimpleName());
                intent.setClass(context, NovelDetialActivity.class);
                context.startActivity(intent);
            }else {
                int actionType = actionBean.getActionType();
                //1.详情 2.第一章 3 本章
                LzxLog.iSimple("NovelAction NovelActionUtils handlerNovelAction actionType= %s  ",actionType);
                if(actionType==1){
                    Intent intent = new Intent();
                    intent.putExtra("params",params);
                    intent.putExtra("pvName",cPvName.getSimpleName());
                    intent.setClass(context, NovelDetialActivity.class);
                    context.startActivity(intent);
                }else if(actionType==3){
                    // Types 3 and 2 differ only in the boolean passed to
                    // jumpToReadPageFirstChapterText, false for 3 and true for 2.
                    ReaderPageConfig.jumpToReadPageFirstChapterText(cPvName, context, "" + novelId, false);
                }else if(actionType==2){
                    ReaderPageConfig.jumpToReadPageFirstChapterText(cPvName, context, "" + novelId, true);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("params", params);
                    intent.putExtra("pvName",cPvName.getSimpleName());
                    intent.setClass(context, NovelDetialActivity.class);
                    context.startActivity(intent);
                }
            }
        }catch (Exception e){
            // Any exception from the lookup or a launch inside the try falls back to the detail
            // page, and an exception thrown here propagates to the caller.
            Intent intent = new Intent();
            intent.putExtra("params", params);
            intent.putExtra("pvName",cPvName.getSimpleName());
            intent.setClass(context, NovelDetialActivity.class);
            context.startActivity(intent);
        }

    }
}

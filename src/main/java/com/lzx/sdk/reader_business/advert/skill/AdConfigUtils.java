/*
 * Turns a server ad placement rule such as A0A2#5 into list indices for ads. The numbers after
 * each A are fixed slots, and the number after # is a step that repeats ads after that many items.
 * analysisIndex extracts the fixed slots, analysisStepIndex merges them with step-derived slots,
 * and analysisStepOnly derives slots from the step alone, relative to an earlier point. Each step
 * slot advances by step + 1 because an inserted ad takes up a list position itself.
 */
package com.lzx.sdk.reader_business.advert.skill;

import android.text.TextUtils;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.utils.LzxLog;

import java.util.ArrayList;
import java.util.Arrays;

public class AdConfigUtils {
    public static final int DATA_TYPE_NORMAL = 1;
    public static final int DATA_TYPE_ADVERT = 2;

    /**
     * 解析规则 A0A2#step 中 # 之前由 A 分隔的固定坐标
     *
     * @param indexRuler 例如 A0A2#step
     * @return 固定坐标数组；规则中没有 A 或含非数字时返回 null
     */
    public static Integer[] analysisIndex(String indexRuler) {
        // A null or empty rule, or one without A, yields null rather than an empty array.
        // analysisStepIndex treats null as no fixed slots.
        if (TextUtils.isEmpty(indexRuler)) return null;
        if (!indexRuler.contains("A")) return null;


        LzxLog.ad(" analysisIndex indexRuler =%s ", indexRuler);
        int poundIndex = indexRuler.indexOf("#");
        if (poundIndex != -1) {


            // For example, A0A2#5 becomes A0A2, so the step never appears among the fixed slots.
            indexRuler = indexRuler.substring(0, poundIndex);
            LzxLog.ad(" analysisIndex 移除# 后=%s", indexRuler);
        }

        // "A0A2" splits to ["", "0", "2"]. Empty pieces are skipped, giving [0, 2]. "A" alone
        // splits to an empty array.
        String[] strs = indexRuler.split("A");
        if (null == strs || strs.length == 0) {
            LzxLog.ad(" analysisIndex null == strs || strs.length == 0");
            return null;
        }
        LzxLog.ad(" analysisIndex strs.lenght=%s", strs.length);


        ArrayList<Integer> inList = new ArrayList<>();
        try {
            for (int i = 0; i < strs.length; i++) {
                String in = strs[i];
                LzxLog.ad(" analysisIndex i=%s-in=%s", i, in);
                if (!TextUtils.isEmpty(in)) {
                    // A single non-numeric piece discards the whole rule.
                    inList.add(Integer.valueOf(in));
                }
            }
        } catch (NumberFormatException e) {
            LzxLog.ad(" analysisIndex NumberFormatException 碰到错误 符号，放弃广告坐标");
            return null;
        }
        // Slots keep their order from the rule and are not sorted. analysisStepIndex counts on
        // from the last one.
        return inList.toArray(new Integer[0]);
    }

    public static ArrayList<Integer> analysisStepOnly(int lastPoint, AdServerConfig adServerConfig, int lSize) {
        LzxLog.ad("analysisStepOnly dataSize=%s", lSize);
        ArrayList<Integer> stepLists = null;
        String indexRuler = adServerConfig.getShowIndexs();
        if (lastPoint < 0) {
            lastPoint = 0;
        }
        try {
            int poundIndex = indexRuler.indexOf("#");
            if (poundIndex != -1) {
                String stepStr = indexRuler.substring(poundIndex + 1);
                LzxLog.ad("analysisStepOnly stepStr=%s", stepStr);
                int step = Integer.valueOf(stepStr);
                // Trace with rule #5, lastPoint 2 and lSize 20: start is 5 - 2 + 1 = 4, count is
                // 20 / 5 = 4, and the slots are 4, 10, 16 and 22. A lastPoint above the step
                // clamps the start to 1.
                int startIndex = step - lastPoint;
                if (startIndex < 0) {
                    startIndex = 0;
                }
                startIndex = startIndex + 1;
                LzxLog.ad("analysisStepOnly startIndex=%s", startIndex);
                stepLists = new ArrayList<>();
                // A step of 0 or less, or one not below lSize, leaves the list empty.
                if (step > 0 && step < lSize) {
                    int count = lSize / step;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            //当前步长+1（关系一个广告位）
                            int index = (step + 1) * i + startIndex;
                            LzxLog.ad("analysisStepOnly index=%s", index);
                            stepLists.add(index);
                        }
                    }
                }


            }
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            // A rule without #, a null rule or a non-numeric step all end here with an empty list
            // instead of null.
            if (stepLists == null) {
                stepLists = new ArrayList<>();
            }

        }
        return stepLists;
    }

    /**
     * 返回正常的广告坐标
     */
    public static ArrayList<Integer> analysisStepIndex(AdServerConfig adServerConfig, int lSize) {
        String indexRuler = adServerConfig.getShowIndexs();
        if (TextUtils.isEmpty(indexRuler)) return new ArrayList<>();
        if (!indexRuler.contains("#") && !indexRuler.contains("A")) return new ArrayList<>();

        ArrayList<Integer> stepLists = null;
        try {
            int poundIndex = indexRuler.indexOf("#");
            int step = -1;
            if (poundIndex != -1) {
                String stepStr = indexRuler.substring(poundIndex + 1);
                LzxLog.ad("analysisSteppIndex stepStr=%s", stepStr);
                // A non-numeric step throws before stepLists is set, so the result is empty even
                // when the fixed slots were valid.
                step = Integer.valueOf(stepStr);
            }

            // With # but no A this is null, so a rule such as #5 yields only step slots.
            Integer[] indexs = analysisIndex(indexRuler);
            if (indexs == null) {
                stepLists = new ArrayList<>();
            } else {
                stepLists = new ArrayList<>(Arrays.asList(indexs));
            }
            LzxLog.ad("analysisSteppIndex 列表长度 lSize =%s 步长step=%s ", lSize, step);
            // A rule with A but no # keeps step at -1, so this block is skipped and only the fixed
            // slots are returned.
            if (step > 0 && step < lSize) {
                //步数余数的计算结果 一定是从即A位置处的长度开始增长的。
                int startPostion = 1;
                // Without fixed slots, counting starts at 1: rule #5 with lSize 20 gives rest 19,
                // count 3 and slots 7, 13 and 19.
                if (indexs != null) {
                    startPostion = indexs[indexs.length - 1];
                }

                // Example "A0A2#5" with lSize 20: start 2, rest 18, count 3. This adds 8, 14 and
                // 20, giving [0, 2, 8, 14, 20].
                int restLength = lSize - startPostion;
                int inCount = restLength / step;
                LzxLog.ad("analysisSteppIndex 起始位 =%s 可用 lSize =%s 按步长step=%s 将增加的 count=%s", startPostion, restLength, step, inCount);
                if (inCount > 0) {
                    for (int i = 1; i <= inCount; i++) {
                        //当前步长+1（关系一个广告位）
                        int index = (step + 1) * i + startPostion;
                        stepLists.add(index);
                    }
                }
            }

        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            if (stepLists == null) {
                stepLists = new ArrayList<>();
            }

        }
        return stepLists;
    }

}

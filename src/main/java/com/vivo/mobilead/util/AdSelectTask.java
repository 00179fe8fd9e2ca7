/*
 * Waits for load results from several ad sources, then picks one and reports it through a
 * SelectCallback. The constructor sizes a pending counter from the raw ad map and pre-marks each
 * source as failed. Each onAdResult call records an outcome, its detail text and error code; the
 * main source's result also supplies a priority order, request id, strategy and position id. When
 * the counter reaches zero, any main-thread post of the task is cancelled and it runs at once.
 * safelyRun works only once: it resolves the chosen source by priority order, weighted draw or
 * first result, then notifies the callback.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.model.SelectResult;
import com.vivo.mobilead.constants.Constants;
import com.vivo.mobilead.parser.MediationConfig;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSelectTask<T> extends SafeRunnable implements AdCallback {

    /**
     * safelyRun calls onResult first and then either onAdSelected or onError.
     */
    public interface SelectCallback {
        void onResult(SelectResult selectResult);

        void onAdSelected(Integer adId);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * 原始接口返回的广告信息
     */
    private HashMap<Integer, T> adMap;
    /**
     * 处理过的广告信息
     */
    private HashMap<Integer, AdItem2> adInfoMap;

    /**
     * 未加载的广告个数
     */
    private AtomicInteger pendingCount;

    /**
     * Cleared by the first run; afterwards onAdResult ignores results and safelyRun does nothing,
     * so selection happens once.
     */
    private volatile boolean pending = true;

    private SelectCallback callback;

    private List<AdErrorBuilder> results = new ArrayList<>(2);

    /**
     * Defaults for onError until a failed source overwrites both with its own message and code.
     */
    private String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 157);
    private int errorCode = 40213;
    /**
     * Priority order of source ids, set only from the main source's result.
     */
    private int[] selectedAdIds;
    /**
     * 动态策略信息
     */
    private SelectResult result;

    /**
     * adMap must be non-null since its size seeds the pending counter; every id is then pre-marked
     * as failed.
     */
    public AdSelectTask(HashMap<Integer, AdItem2> adInfoMap, HashMap<Integer, T> adMap, String posId, String tId) {
        this.adInfoMap = adInfoMap;
        this.adMap = adMap;
        pendingCount = new AtomicInteger(this.adMap.size());
        result = buildResult(posId, tId);
        collectAdDetails(adMap);
    }

    /**
     * 每个广告源的加载结果描述
     */
    private HashMap<Integer, String> idToDetail = new HashMap<>();

    /**
     * Picks a configured source by weight without looking at load results and stores it in
     * weightedId. Only sources at the smallest priority value take part. Example: weights 0.3 and
     * 0.7 give a range of 100; targetNum 0..30 picks the first, 31..99 the second. A single
     * candidate is taken regardless of weight; an empty map or a total that truncates to 0 leaves
     * -1.
     */
    private void chooseWeightedAd() {
        //寻找最小优先级
        int prority = 10000000;
        for (Map.Entry<Integer, AdItem2> entry : adInfoMap.entrySet()) {
            int p = entry.getValue().priority;
            if (prority > p) {
                prority = p;
            }
        }

        float weight = 0;
        List<AdItem2> list = new ArrayList<>();
        for (Map.Entry<Integer, AdItem2> entry : adInfoMap.entrySet()) {
            AdItem2 app = entry.getValue();
            int priority = app.priority;
            if (priority == prority) {
                weight += app.weight;
                list.add(app);
            }
        }
        int returnId = -1;
        //只有一个就不做对比了，直接返回这个
        if (list.size() == 1) {
            returnId = list.get(0).id;
        } else {
            //有权重才去比较权重占比
            int currentNestedImpl = (int) (weight * 100);
            if (currentNestedImpl > 0) {
                int targetNum = new Random().nextInt(currentNestedImpl);
                int currentMaxWeight = 0;
                for (AdItem2 bean : list) {
                    // Compound assignment truncates each running sum to int.
                    currentMaxWeight += bean.weight * 100;
                    if (targetNum <= currentMaxWeight) {
                        returnId = bean.id;
                        break;
                    }
                }
            }
        }
        result.weightedId = returnId;
    }

    /**
     * Replaces the counter outright; results already counted against the old one are not carried
     * over.
     */
    public void setPendingCount(int count) {
        pendingCount = new AtomicInteger(count);
    }

    @Override
    public void safelyRun() {
        if (pending) {
            pending = false;
            // The weighted pick is only recorded; the returned id comes from resolveSelectedAd.
            chooseWeightedAd();
            int id = resolveSelectedAd();
            StringBuilder sb = new StringBuilder();
            // Detail order follows HashMap iteration, not arrival order.
            for (Map.Entry<Integer, String> entry : idToDetail.entrySet()) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 91));
                sb.append(entry.getValue());
            }
            result.loadDetail = sb.toString().replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 181), "");
            // No selectable source: report the gathered info, then the last recorded failure.
            if (id == -1) {
                //没选出时回调原信息和错误
                if (null != callback) {
                    callback.onResult(result);
                    callback.onError(errorCode, errorMessage);
                }
                return;
            }
            result.selectedId = String.valueOf(id);
            // selectedId is already set, so a missing callback only suppresses the notifications.
            if (null == callback) {
                return;
            }
            for (AdErrorBuilder o : results) {
                // The first entry for the chosen id decides. It can be a failed one when
                // resolveSelectedAd fell back to the first result; then resolvedId is reset to -1
                // and onError fires.
                if (o.getSourceId() == id) {
                    if (o.isSuccess()) {
                        result.data = o.getData();
                        callback.onResult(result);
                        callback.onAdSelected(id);
                    } else {
                        result.resolvedId = -1;
                        callback.onResult(result);
                        callback.onError(errorCode, errorMessage);
                    }
                    return;
                }
            }
        }
    }

    private SelectResult buildResult(String posId, String tId) {
        SelectResult result = new SelectResult();
        result.posId = posId;
        result.tId = tId;
        return result;
    }

    /**
     * Sources that never call back keep this failure detail, built with the default error message.
     */
    private void collectAdDetails(HashMap<Integer, T> map) {
        if (null != map) {
            for (Map.Entry<Integer, T> entry : map.entrySet()) {
                String detail = entry.getKey() + HexDecryptUtils.decrypt(new byte[]{}, 94) +
                    MediationConfig.LoadStatus.FAILURE + Base64DecryptUtils.decrypt(new byte[]{}, 120) + errorMessage;
                idToDetail.put(entry.getKey(), detail);
            }
        }
    }

    /**
     * 根据权重返回最终广告id
     * @param list
     * @return
     */
    private int selectWeightedId(List<AdErrorBuilder> list) {
        // Same weighted draw as chooseWeightedAd, but over successful results whose id has config,
        // and a zero total returns the first candidate instead of -1. A source reported twice
        // appears twice, doubling its share. Returns -1 when no successful source has config.
        if (null != list && list.size() > 0) {
            //寻找最小优先级
            int prority = Integer.MAX_VALUE;
            List<AdItem2> tempList = new ArrayList<>();
            for (AdErrorBuilder orignal : list) {
                AdItem2 appInfo = adInfoMap.get(orignal.getSourceId());
                if (orignal.isSuccess() && appInfo != null) {
                    tempList.add(appInfo);
                    int priority = appInfo.priority;
                    if (priority < prority) {
                        prority = priority;
                    }
                }
            }
            if (tempList.size() > 0) {
                float weight = 0;
                List<AdItem2> list1 = new ArrayList<>();
                for (AdItem2 app : tempList) {
                    int priority = app.priority;
                    if (priority == prority) {
                        weight += app.weight;
                        list1.add(app);
                    }
                }
                int currentNestedImpl = (int) (weight * 100);
                if (list1.size() == 1 || currentNestedImpl <= 0) {
                    return list1.get(0).id;
                }
                int targetNum = new Random().nextInt(currentNestedImpl);
                int currentMaxWeight = 0;
                for (AdItem2 bean : list1) {
                    currentMaxWeight += bean.weight * 100;
                    if (targetNum <= currentMaxWeight) {
                        return bean.id;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns resolvedId unchanged when no results exist. Otherwise the first id in the main
     * source's priority list that loaded successfully wins; failing that, the weighted draw;
     * failing that, the first result received, even if it failed.
     */
    private int resolveSelectedAd() {
        if (results.size() > 0) {
            int id = -1;
            if (null != selectedAdIds && selectedAdIds.length > 0) {
                for (int aid : selectedAdIds) {
                    for (AdErrorBuilder builder : results) {
                        if (builder.isSuccess() && builder.getSourceId() == aid) {
                            id = builder.getSourceId();
                            break;
                        }
                    }
                    if (id != -1) {
                        break;
                    }
                }
            }
            if (id != -1) {
                result.resolvedId = id;
            } else {
                //通过概率算出应该选中的广告
                id = selectWeightedId(results);
                result.resolvedId = id;
                if (id == -1) {
                    result.resolvedId = results.get(0).getSourceId();
                }
            }
        }
        return result.resolvedId;
    }

    /**
     * The main source is matched by int value because ids are boxed Integers; only its result sets
     * priority ids, strategy and non-empty request and position ids. Every outcome, success
     * included, appends its code to errorCodes and replaces that source's detail.
     */
    @Override
    public void onAdResult(AdErrorBuilder error) {
        if (pending) {
            if (error.getSourceId().intValue() == Constants.AdConstants.MAIN_SOURCE_ID.intValue()) {
                selectedAdIds = error.getPriorityIds();
                if (!TextUtils.isEmpty(error.getRequestId())) {
                    result.requestId = error.getRequestId();
                }
                result.strategy = error.getStrategy();
                if (!TextUtils.isEmpty(error.getPosId())) {
                    result.posId = error.getPosId();
                }
            }
            String detail = "";
            if (error.isSuccess()) {
                detail += error.getSourceId() + HexDecryptUtils.decrypt(new byte[]{}, 52)+ MediationConfig.LoadStatus.SUCCESS + Base64DecryptUtils.decrypt(new byte[]{}, 147);
            } else {
                // The latest failure becomes the error later passed to onError.
                errorMessage = error.getErrorMessage();
                errorCode = error.getErrorCode();
                detail += error.getSourceId() + Base64DecryptUtils.decrypt(new byte[]{}, 19)+ MediationConfig.LoadStatus.FAILURE + Base64DecryptUtils.decrypt(new byte[]{}, 62);
                detail += error.getErrorMessage();
            }
            if (TextUtils.isEmpty(result.errorCodes)) {
                result.errorCodes = String.valueOf(error.getErrorCode());
            } else {
                result.errorCodes += Base64DecryptUtils.decrypt(new byte[]{}, 93) + error.getErrorCode();
            }
            idToDetail.put(error.getSourceId(), detail);
            results.add(error);
            // A duplicate report from one source still decrements, so the counter counts results,
            // not sources.
            if (pendingCount.decrementAndGet() == 0) {
                //都加载完了，无需再等回调
                ThreadUtils2.removeMainCallbacks(this);
                run();
            }
        }
    }

    /**
     * Must be set before the task runs; results are not replayed later.
     */
    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

}

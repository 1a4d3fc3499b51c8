/*
 * Holds the ordered lists of ad networks used for native and interstitial ads, plus in-memory
 * failure counters per slot and network. setDefaultPriorities records comma-separated default
 * orders in static fields and preferences. loadNativeAdPriority and loadIntersAdPriority then
 * parse an order from preferences into the shared lists, passing those defaults as the fallback
 * argument. getAdNetwork and getPriorityCount read the lists under a lock on each list, so until a
 * load method has filled a list, lookups on it return DEFAULT and a count of zero. Failure
 * counters live only in a ConcurrentHashMap keyed by slot index and network.
 */
package com.android.appsupport.internal.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdLog;
import unnamed.AdPolicy;
import unnamed.PrefsHelper;
import unnamed.StringUtils;

/**
 * <p>This class has the responsibility to iterate over the list showing priorities ads and saving
 * the ad with failed.</p>
 */
public final class AdPriorityManager {
    /**
     * Guarded by synchronizing on the list itself; replaced as a whole by loadNativeAdPriority.
     */
    private final List<AdNetwork> nativeAdPriorities = new ArrayList<>();
    /**
     * Guarded by its own lock; loadIntersAdPriority fills it minus any skipped networks.
     */
    private final List<AdNetwork> intersAdPriorities = new ArrayList<>();
    /**
     * Keys come from failureKey, so there is one counter per slot index and network pair; the
     * values are not persisted.
     */
    private final Map<String, Integer> failureCounts = new ConcurrentHashMap<>();

    /**
     * Static, so the latest non-empty defaults passed to setDefaultPriorities are shared; empty
     * until then.
     */
    private static String defaultNativeAdOrder = "";
    private static String defaultIntersAdOrder = "";

    private static AdPriorityManager instance;

    private AdPriorityManager() {
    }

    /**
     * Lazily creates the single shared manager, locking on the class only while none exists yet.
     */
    public static AdPriorityManager getInstance() {
        if (instance == null) {
            synchronized (AdPriorityManager.class) {
                if (instance == null) {
                    instance = new AdPriorityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the enabled networks with AdPolicy and the default orders. With both flags false,
     * AdMob is switched on so one network stays enabled. A null or empty list builds an empty
     * string and leaves the earlier default in place.
     */
    public void setDefaultPriorities(Context context,
                                     List<AdNetwork> defNativeList,
                                     List<AdNetwork> defIntersList,
                                     boolean admobEnable, boolean fanEnable) {
        // Without a context nothing is written, not even the enabled flags.
        if (context == null) {
            AdLog.error(AdPriorityManager.class.getSimpleName() +
                    ", setDefaultCleverAdPriority(...): context must not be null");
            return;
        }
        if (!admobEnable && !fanEnable) {
            admobEnable = true;
            fanEnable = false;
        }
        AdPolicy.setAdmobEnabled(context, admobEnable);
        AdPolicy.setFanEnabled(context, fanEnable);
        // define native and interstitial ads priority order
        final String nativeAd = this.toNameList(defNativeList);// default native ads order
        final String intersAd = this.toNameList(defIntersList);// default interstitial ads order
        if (!TextUtils.isEmpty(nativeAd)) {
            defaultNativeAdOrder = nativeAd;
            PrefsHelper.writeRaw(context, "KEY_DEFAULT_NATIVE_AD", defaultNativeAdOrder);
        }
        if (!TextUtils.isEmpty(intersAd)) {
            defaultIntersAdOrder = intersAd;
            PrefsHelper.writeRaw(context, "KEY_DEFAULT_INTERS_AD", defaultIntersAdOrder);
        }
    }

    /**
     * Joins enum names with a trailing comma and skips nulls, so [ADM, null, FAN] becomes
     * "ADM,FAN,". String.split in parsePriorities drops the trailing empty field.
     */
    private String toNameList(List<AdNetwork> defAdList) {
        StringBuilder sb = new StringBuilder();
        if (defAdList != null && !defAdList.isEmpty()) {
            for (AdNetwork which : defAdList) {
                if (which == null) continue;
                sb.append(which.name());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Parses the NATIVE_AD_PRIORITY preference, with the stored default order as its fallback
     * argument. The list is replaced only when at least one network parsed; otherwise the previous
     * list is kept.
     */
    public void loadNativeAdPriority(Context context) {
        List<AdNetwork> order = this.parsePriorities(context,
                "NATIVE_AD_PRIORITY", PrefsHelper.getTrimmedString(context, "KEY_DEFAULT_NATIVE_AD", defaultNativeAdOrder));
        if (order.size() > 0) {
            synchronized (nativeAdPriorities) {
                try {
                    nativeAdPriorities.clear();
                    nativeAdPriorities.addAll(order);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Works like loadNativeAdPriority for INTERS_AD_PRIORITY, then drops every occurrence of the
     * skipped networks. If every parsed network is skipped, the list ends up empty and lookups
     * return DEFAULT.
     */
    public void loadIntersAdPriority(Context context, List<AdNetwork> skippedNetworks) {
        List<AdNetwork> order = this.parsePriorities(context,
                "INTERS_AD_PRIORITY", PrefsHelper.getTrimmedString(context, "KEY_DEFAULT_INTERS_AD", defaultIntersAdOrder));
        if (order.size() > 0) {
            synchronized (intersAdPriorities) {
                try {
                    intersAdPriorities.clear();
                    if (intersAdPriorities.addAll(order) && skippedNetworks != null && !skippedNetworks.isEmpty()) {
                        intersAdPriorities.removeAll(skippedNetworks);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Returns the fixed-size list from Arrays.asList, so callers cannot add or remove entries.
     */
    public List<AdNetwork> getDefaultPriorities(Context context) {
        // get default priority
        final String nativeDefault = PrefsHelper.getTrimmedString(context, "KEY_DEFAULT_NATIVE_AD", defaultNativeAdOrder);
        final String intersDefault = PrefsHelper.getTrimmedString(context, "KEY_DEFAULT_INTERS_AD", defaultIntersAdOrder);

        List<AdNetwork> nativePriorities = this.parsePriorities(context, "NATIVE_AD_PRIORITY", nativeDefault);
        List<AdNetwork> intersPriorities = this.parsePriorities(context, "INTERS_AD_PRIORITY", intersDefault);

        List<AdNetwork> networks = Arrays.asList(AdNetwork.ADM, AdNetwork.FAN, AdNetwork.MAD);
        this.applyPriority(networks, nativePriorities);
        this.applyPriority(networks, intersPriorities);

        return networks;
    }

    private void applyPriority(List<AdNetwork> primary, List<AdNetwork> optional) {
        if (optional != null && !optional.isEmpty()) {
            for (AdNetwork network : optional) {
                if (network == null) continue;
                try {
                    if (primary.contains(network)) continue;
                    primary.remove(network);
                } catch (Throwable ignored) {
                }
            }
            optional.clear();
        }
    }

    /**
     * Reads the preference under key, upper-cases it and maps each comma-separated name through
     * AdNetwork.fromString. Unknown names, NONE and DEFAULT are dropped while NA is kept, and
     * duplicates stay. Example: "adm, fan,,none" gives [ADM, FAN], because fromString trims " FAN"
     * and rejects the empty field. A blank value yields an empty list.
     */
    private ArrayList<AdNetwork> parsePriorities(Context context, String key, String baseOrder) {
        ArrayList<AdNetwork> priorities = new ArrayList<>();
        String temp = PrefsHelper.getTrimmedString(context, key, baseOrder);
        if (!StringUtils.isBlank(temp)) {
            String upperCase = temp.toUpperCase();
            try {
                String[] orderList = upperCase.split(",");
                if (orderList.length > 0) {
                    for (String adnName : orderList) {
                        AdNetwork matched = AdNetwork.fromString(adnName);
                        if (matched != null &&
                                AdNetwork.NONE != matched && AdNetwork.DEFAULT != matched) {
                            priorities.add(matched);
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return priorities;
    }

    public AdNetwork getAdNetwork(int adNetPriorityIndex) {
        return getAdNetwork(adNetPriorityIndex, false);
    }

    /**
     * Picks the entry at index modulo the list size, so indexes past the end wrap: with [ADM, FAN,
     * MAD], index 4 gives FAN. A negative index or an empty list returns DEFAULT.
     */
    public AdNetwork getAdNetwork(int adNetPriorityIndex, boolean forInterstitials) {
        AdNetwork network = AdNetwork.DEFAULT;
        if (adNetPriorityIndex > -1) {//negative index
            if (forInterstitials) {
                synchronized (intersAdPriorities) {
                    int size = intersAdPriorities.size();
                    if (size > 0) {
                        network = intersAdPriorities.get(adNetPriorityIndex % size);
                    }
                }
            } else {
                synchronized (nativeAdPriorities) {
                    int size = nativeAdPriorities.size();
                    if (size > 0) {
                        network = nativeAdPriorities.get(adNetPriorityIndex % size);
                    }
                }
            }
        }
        return network;
    }

    public int getPriorityCount() {
        return getPriorityCount(false);
    }

    public int getPriorityCount(boolean forInterstitials) {
        if (forInterstitials) {
            synchronized (intersAdPriorities) {
                return intersAdPriorities.size();
            }
        } else {
            synchronized (nativeAdPriorities) {
                return nativeAdPriorities.size();
            }
        }
    }

    /**
     * Joins the slot index with the enum ordinal, so priority 2 with FAN gives "2_4". A null
     * network throws here, and the callers catch that.
     */
    private String failureKey(int priorityIndex, AdNetwork failed) {
        return priorityIndex + "_" + failed.ordinal();
    }

    /**
     * Returns 0 when no counter is stored or the network is null.
     */
    public int getFailureCount(int priorityIndex, AdNetwork failed) {
        try {
            String adKey = failureKey(priorityIndex, failed);
            Integer counter = failureCounts.get(adKey);
            return counter != null ? counter : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public void setFailureCount(int priorityIndex, AdNetwork failed, int failCount) {
        try {
            String adKey = failureKey(priorityIndex, failed);
            failureCounts.put(adKey, failCount);
        } catch (Throwable ignored) {
        }
    }

    public void clearFailureCount(int priorityIndex, AdNetwork failed) {
        try {
            String adKey = failureKey(priorityIndex, failed);
            failureCounts.remove(adKey);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Removes the counter of every network for one slot index.
     */
    public void clearFailureCounts(int priorityIndex) {
        try {
            for (AdNetwork adn : AdNetwork.values()) {
                if (adn != null) {
                    this.clearFailureCount(priorityIndex, adn);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}

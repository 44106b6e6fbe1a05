package com.openmediation.sdk;

/**
 * Stands in for the OpenMediation SDK's impression data: which placement was shown, its ad type
 * ("Rewarded Video", "Interstitial", "Native"), and the network and unit that served it.
 */
public class ImpressionData {
    private final String placementId;
    private final String placementAdType;
    private final String adNetworkName;
    private final String adNetworkUnitId;

    public ImpressionData(String placementId, String placementAdType, String adNetworkName, String adNetworkUnitId) {
        this.placementId = placementId;
        this.placementAdType = placementAdType;
        this.adNetworkName = adNetworkName;
        this.adNetworkUnitId = adNetworkUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlacementAdType() {
        return placementAdType;
    }

    public String getAdNetworkName() {
        return adNetworkName;
    }

    public String getAdNetworkUnitId() {
        return adNetworkUnitId;
    }

    @Override
    public String toString() {
        return "ImpressionData{placementId='" + placementId + "', placementAdType='" + placementAdType
                + "', adNetworkName='" + adNetworkName + "', adNetworkUnitId='" + adNetworkUnitId + "'}";
    }
}

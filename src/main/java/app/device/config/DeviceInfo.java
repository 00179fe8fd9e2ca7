package app.device.config;

import app.model.Detail;

/**
 * The device's order settings from the order server, and the conversion of a server order to PayParams.
 * Until the server says that it confirms orders itself, the client confirms each paid order by querying it.
 */
public class DeviceInfo {

    private static volatile boolean serverConfirms;

    static void setServerConfirms(boolean confirms) {
        serverConfirms = confirms;
    }

    // true unless the order server has said that it confirms paid orders itself
    public static boolean isUnsetValue() {
        return !serverConfirms;
    }

    public static PayParams toPayParams(Detail detail) {
        PayParams params = new PayParams();
        params.setOrderNo(detail.getKey());
        params.setSubject(detail.getTitle() == null ? "" : detail.getTitle());
        params.setProductName(detail.getDescription() == null ? "" : detail.getDescription());
        params.setReturnUrl(detail.getSummary() == null ? "" : detail.getSummary());
        params.setCallbackUrl(detail.getUrl() == null ? "" : detail.getUrl());
        params.setRemark(detail.getOwner());
        if (detail.getCategory() != null && detail.getCategory().matches("\\d+")) {
            params.setPayType(Integer.parseInt(detail.getCategory()));
        }
        params.setResultCode(detail.getStatus() != null && detail.getStatus().matches("-?\\d+") ? Integer.parseInt(detail.getStatus()) : 1);
        return params;
    }
}

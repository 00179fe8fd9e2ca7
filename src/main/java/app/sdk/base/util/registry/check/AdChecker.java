package app.sdk.base.util.registry.check;

// Tells whether an ad may show at a placement.
public interface AdChecker {
    /**
     * slotType here is the numeric form. The String overload takes the form the ad request gives.
     */
    boolean isAllowed(String placement, int slotType, boolean checkCount, boolean checkInterval, boolean record);

    // the form the ad views call: the slot type as the ad request gives it (AdRequest.getSlotType())
    boolean isAllowed(String placement, String slotType, boolean checkCount, boolean checkInterval, boolean record);
}

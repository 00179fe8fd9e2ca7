package app.sdk.base.util.registry.check;

// Tells whether an ad may show at a placement.
public interface AdChecker {
    boolean isAllowed(String placement, int slotType, boolean checkCount, boolean checkInterval, boolean record);
}

package app.core.sdk.base.registry.callbacks;

// the activity-callbacks component type under the name the component registry uses as its key
public interface ActivityCallbacks extends app.registry.lifecycle.ActivityCallbacks {
}

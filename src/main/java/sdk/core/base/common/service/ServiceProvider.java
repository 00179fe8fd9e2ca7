package sdk.core.base.common.service;

import app.registry.ComponentStore;

// a registry of services: the same thing as a ComponentStore
public interface ServiceProvider extends ComponentStore {
}

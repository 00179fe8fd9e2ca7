package app.sdk.base.common.registry.service;

import sdk.core.base.common.service.api.EventLogApi;

// the event log service under the name the registry's settingsStore slot uses
public interface EventReporter extends EventLogApi {
}

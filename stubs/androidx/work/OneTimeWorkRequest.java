// Stand-in for androidx.work.OneTimeWorkRequest (work-runtime is served only as an Android archive): the worker
// class to run once, its tags and its input Data.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Has no UUID id; the real request gets a random one from its builder.
 */
public final class OneTimeWorkRequest {

    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Data inputData;

    OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
        inputData = builder.inputData;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final Set<String> tags = new LinkedHashSet<>();
        private Data inputData = new Data.Builder().build();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}

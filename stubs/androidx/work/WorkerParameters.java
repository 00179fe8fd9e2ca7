// Stand-in for androidx.work.WorkerParameters (work-runtime is served only as an Android archive): what a worker
// is created with (its input Data).
package androidx.work;

public final class WorkerParameters {

    private final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
